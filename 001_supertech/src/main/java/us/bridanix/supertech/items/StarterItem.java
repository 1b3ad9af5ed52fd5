/*
 * Starter map that, on first use in a server level, searches the geomes near the player's chunk
 * for a coal cluster, an iron vein and a copper vein, and stores each center as a packed long
 * under the stack's supertech/veins tag. A failed search only records where the player stood, and
 * a second use from that same position saves the partial result. Once veins are stored, each use
 * sends the tooltip lines to the player as chat. Those lines report, for each resource, a value
 * taken from the stored position or that none was found.
 */
package us.bridanix.supertech.items;

import com.google.common.collect.Lists;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import us.bridanix.supertech.RockManager;
import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.blocks.SmoothRockBlock;
import us.bridanix.supertech.registration.ModRocks;
import us.bridanix.supertech.world.Geome;

public class StarterItem extends SuperTechItem {

    /**
     * Biome tags that rule out a geome when the biome at its center has any of them; this class
     * never changes the list.
     */
    List<TagKey<Biome>> skipBiomes = Lists.newArrayList(
            TagKey.m_203882_(Registry.f_122885_, new ResourceLocation("ocean")),
            TagKey.m_203882_(Registry.f_122885_, new ResourceLocation("beach"))
    );

    public StarterItem() {
        super(new Item.Properties().m_41486_().m_41487_(1).m_41491_(Registration.CreativeTabs.tools));
    }

    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level pLevel, Player pPlayer, @NotNull InteractionHand pUsedHand) {
        ItemStack itemStack = pPlayer.m_21120_(pUsedHand);

        CompoundTag modTag = itemStack.m_41698_("supertech");
        CompoundTag veinTag = modTag.m_128469_("veins");

        // An empty veins tag means the map is unused and triggers a search; on the client this
        // branch only returns the stack.
        if (veinTag.m_128456_()) {
            if (pLevel instanceof ServerLevel sLevel) {
                boolean foundCoal = false;
                boolean foundIron = false;
                boolean foundCopper = false;
                // Geomes are visited in the order RockManager returns them, so the first geome
                // that qualifies for each resource is the one recorded.
                List<Geome> nearGeomes = RockManager.getNearGeomes(sLevel.m_7328_(), new ChunkPos(pPlayer.m_20183_()));
                for (Geome geome : nearGeomes) {
                    BlockPos center = geome.center();
                    // This skips only this geome; geomes listed after it are still examined.
                    if (pLevel.m_204166_(center).getTagKeys().anyMatch(skipBiomes::contains)) {
                        continue;
                    }
                    // Coal needs a LIGNITE or BITUMIN large cluster whose center has m_123342_()
                    // below 64. Iron and copper test the vein instead, with no such bound.
                    if (!foundCoal && geome.large_cluster().m_60734_() instanceof SmoothRockBlock coalSmooth
                            && (coalSmooth.type == ModRocks.LIGNITE || coalSmooth.type == ModRocks.BITUMIN)
                            && center.m_123342_() < 64
                    ) {
                        foundCoal = true;
                        // Each center is stored as its m_121878_() packed long; the tooltip turns
                        // it back into a position with BlockPos.m_122022_.
                        veinTag.m_128356_("coal", center.m_121878_());
                    }
                    if (!foundIron && geome.vein().m_60734_() instanceof SmoothRockBlock ironSmooth
                            && ModRocks.SIMPLE_IRON_ORE.contains(ironSmooth.type)
                    ) {
                        foundIron = true;
                        veinTag.m_128356_("iron", center.m_121878_());
                    }
                    if (!foundCopper && geome.vein().m_60734_() instanceof SmoothRockBlock copperSmooth
                            && ModRocks.SIMPLE_COPPER_ORE.contains(copperSmooth.type)
                    ) {
                        foundCopper = true;
                        veinTag.m_128356_("copper", center.m_121878_());
                    }
                    // The search stops early once all three resources are found; otherwise every
                    // nearby geome is examined.
                    if (foundCoal && foundIron && foundCopper) {
                        break;
                    }
                }

                // An incomplete map is only kept when used a second time at the same position
                if (foundCoal
                        && foundCopper
                        && foundIron
                ) {
                    pPlayer.m_5661_(Component.m_237115_("item.supertech.starter_map.mapped"), false);
                    modTag.m_128473_("checkPos");
                    // The veins tag is written back explicitly under "veins"; only the missing
                    // branch skips this.
                    modTag.m_128365_("veins", veinTag);
                } else if (modTag.m_128454_("checkPos") != pPlayer.m_20183_().m_121878_()) {
                    pPlayer.m_5661_(Component.m_237115_("item.supertech.starter_map.missing"), false);
                    modTag.m_128356_("checkPos", pPlayer.m_20183_().m_121878_());
                } else {
                    pPlayer.m_5661_(Component.m_237115_("item.supertech.starter_map.mapped"), false);
                    modTag.m_128473_("checkPos");
                    modTag.m_128365_("veins", veinTag);
                }

            }
            return InteractionResultHolder.m_19090_(itemStack);
        }

        if (pLevel instanceof ServerLevel sLevel) {
            List<Component> message = Lists.newArrayList();
            // The tooltip builder is reused with a null level, so the chat lines are the same text
            // the tooltip shows.
            m_7373_(itemStack, null, message, TooltipFlag.Default.NORMAL);
            message.forEach(c -> pPlayer.m_5661_(c, false));
        }
        return InteractionResultHolder.m_19098_(itemStack);
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> lines, @NotNull TooltipFlag flag) {
        CompoundTag tag = stack.m_41698_("supertech").m_128469_("veins");
        // A map with no stored veins shows only the unused line.
        if (tag.m_128456_()) {
            lines.add(Component.m_237115_("item.supertech.starter_map.unused"));
        } else {
            // Coal uses the "exact" message and copper and iron use "near"; each missing key gets
            // the "none" line with that resource's name.
            if (tag.m_128441_("coal")) {
                lines.add(Component.m_237110_("item.supertech.starter_map.exact",
                        Component.m_237115_("generic.coal.name"),
                        BlockPos.m_122022_(tag.m_128454_("coal")).m_123344_()
                ));
            } else {
                lines.add(Component.m_237110_("item.supertech.starter_map.none",
                        Component.m_237115_("generic.coal.name")
                ));
            }
            if (tag.m_128441_("copper")) {
                lines.add(Component.m_237110_("item.supertech.starter_map.near",
                        Component.m_237115_("substance.copper.name"),
                        BlockPos.m_122022_(tag.m_128454_("copper")).m_123344_()
                ));
            } else {
                lines.add(Component.m_237110_("item.supertech.starter_map.none",
                        Component.m_237115_("substance.copper.name")
                ));
            }
            if (tag.m_128441_("iron")) {
                lines.add(Component.m_237110_("item.supertech.starter_map.near",
                        Component.m_237115_("substance.iron.name"),
                        BlockPos.m_122022_(tag.m_128454_("iron")).m_123344_()

                ));
            } else {
                lines.add(Component.m_237110_("item.supertech.starter_map.none",
                        Component.m_237115_("substance.iron.name")
                ));
            }
        }
    }
}
