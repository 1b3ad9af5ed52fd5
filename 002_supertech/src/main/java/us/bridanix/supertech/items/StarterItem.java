/*
 * Records, on a server-side use, the centres of nearby geomes that hold coal, iron and copper into
 * the stack's "veins" compound under "supertech", and afterwards reports them. The use method
 * searches and writes each centre, encoded with m_121878_, under "coal", "iron" or "copper". The
 * tooltip method decodes those values with BlockPos.m_122022_ and builds one line per resource.
 * Once veins are stored, a later use sends those same tooltip lines as chat, so both paths show
 * identical text.
 */
package us.bridanix.supertech.items;

import com.google.common.collect.Lists;

import java.util.List;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import us.bridanix.supertech.RockManager;
import us.bridanix.supertech.blocks.SmoothRockBlock;
import us.bridanix.supertech.registration.ModRocks;
import us.bridanix.supertech.world.Geome;

public class StarterItem extends SuperTechItem {


    /**
     * Instance list of the categories that end the geome search; any geome after the first such
     * centre is never examined, even if it holds ore.
     */
    List<Biome.BiomeCategory> skipBiomes = Lists.newArrayList(Biome.BiomeCategory.BEACH, Biome.BiomeCategory.OCEAN);

    public StarterItem() {
        super(new Properties()
                .m_41486_()
                .m_41487_(1)
                .m_41491_(us.bridanix.supertech.registration.ModCreativeModeTabs.substance_tools)
        );
    }
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack itemStack = pPlayer.m_21120_(pUsedHand);
        CompoundTag modTag = itemStack.m_41698_("supertech");
        CompoundTag veinTag = modTag.m_128469_("veins");
        if (veinTag.m_128456_()) {
            if (pLevel instanceof ServerLevel sLevel) {
                boolean foundCoal = false;
                boolean foundIron = false;
                boolean foundCopper = false;
                // Each resource keeps its first match in the order RockManager returns, so list
                // order decides which centre is recorded when several geomes qualify.
                List<Geome> nearGeomes = RockManager.getNearGeomes(sLevel.m_7328_(), new ChunkPos(pPlayer.m_142538_()));
                for (Geome geome : nearGeomes) {
                    //stop searching at the first geome centred in a beach or ocean biome
                    BlockPos center = geome.center();
                    if (skipBiomes.contains(pLevel.m_46857_(center).m_47567_())) break;
                    // Coal is judged by the large_cluster block, not the vein. It counts when
                    // Forge reports a positive burn time for a fresh stack of the rock type's
                    // chunk item, with null as the recipe type.
                    if (!foundCoal
                            && geome.large_cluster().m_60734_() instanceof SmoothRockBlock smooth
                            && smooth.type.getChunk().getBurnTime(new ItemStack(smooth.type.getChunk()), null) > 0) {
                        foundCoal = true;
                        veinTag.m_128356_("coal", center.m_121878_());
                    }
                    // One geome can pass several of these tests, so the same centre may be stored
                    // under more than one key.
                    if (!foundIron
                            && geome.vein().m_60734_() instanceof SmoothRockBlock smooth
                            && ModRocks.SIMPLE_IRON_ORE.contains(smooth.type)) {
                        foundIron = true;
                        veinTag.m_128356_("iron", center.m_121878_());
                    }
                    if (!foundCopper
                            && geome.vein().m_60734_() instanceof SmoothRockBlock smooth
                            && ModRocks.SIMPLE_COPPER_ORE.contains(smooth.type)) {
                        foundCopper = true;
                        veinTag.m_128356_("copper", center.m_121878_());
                    }
                    if (foundCoal && foundIron && foundCopper) break;
                }
                // veinTag is put back under "veins" only here and in the confirming branch; the
                // "missing" branch stores just checkPos.
                if (foundCoal && foundCopper && foundIron) {
                    pPlayer.m_6352_(new TranslatableComponent("item.supertech.starter_map.mapped"), Util.f_137441_);
                    modTag.m_128473_("checkPos");
                    modTag.m_128365_("veins", veinTag);
                } else {
                    // Partial results need confirming. A first use at position P sends "missing"
                    // and saves P. Using it again without moving matches P, so whatever was found
                    // is saved and the absent resources later show "none". Moving to another block
                    // position first repeats the prompt.
                    if (modTag.m_128454_("checkPos") != pPlayer.m_142538_().m_121878_()) {
                        pPlayer.m_6352_(new TranslatableComponent("item.supertech.starter_map.missing"), Util.f_137441_);
                        modTag.m_128356_("checkPos", pPlayer.m_142538_().m_121878_());
                    } else {
                        pPlayer.m_6352_(new TranslatableComponent("item.supertech.starter_map.mapped"), Util.f_137441_);
                        modTag.m_128473_("checkPos");
                        modTag.m_128365_("veins", veinTag);
                    }
                }
            }

            return InteractionResultHolder.m_19090_(itemStack);
        }
        // Null is passed as the level, which this class's tooltip method never reads; each line
        // becomes its own chat message, sent only on the server.
        if (pLevel instanceof ServerLevel sLevel) {
            List<Component> message = Lists.newArrayList();
            m_7373_(itemStack, null, message, TooltipFlag.Default.NORMAL);
            message.forEach(c -> pPlayer.m_6352_(c, Util.f_137441_));
        }
        return InteractionResultHolder.m_19098_(itemStack);
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> lines, @NotNull TooltipFlag flag) {
        CompoundTag tag = stack.m_41698_("supertech").m_128469_("veins");
        if (tag.m_128456_()) {
            lines.add(new TranslatableComponent("item.supertech.starter_map.unused"));
        } else {
            if (tag.m_128441_("coal")) {
                lines.add(new TranslatableComponent("item.supertech.starter_map.exact",
                        new TranslatableComponent("generic.coal.name"),
                        BlockPos.m_122022_(tag.m_128454_("coal")).m_123344_()));
            } else {
                lines.add(new TranslatableComponent("item.supertech.starter_map.none", new TranslatableComponent("generic.coal.name")));
            }

            if (tag.m_128441_("copper")) {
                lines.add(new TranslatableComponent("item.supertech.starter_map.near",
                        new TranslatableComponent("substance.copper.name"),
                        BlockPos.m_122022_(tag.m_128454_("copper")).m_123344_()));
            } else {
                lines.add(new TranslatableComponent("item.supertech.starter_map.none", new TranslatableComponent("substance.copper.name")));
            }

            if (tag.m_128441_("iron")) {
                lines.add(new TranslatableComponent("item.supertech.starter_map.near",
                        new TranslatableComponent("substance.iron.name"),
                        BlockPos.m_122022_(tag.m_128454_("iron")).m_123344_()));
            } else {
                lines.add(new TranslatableComponent("item.supertech.starter_map.none", new TranslatableComponent("substance.iron.name")));
            }
        }
    }
}
