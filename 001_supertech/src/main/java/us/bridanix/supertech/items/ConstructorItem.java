/*
 * Item that, when used on a side face of a multiblock tile that has no master yet, tries each
 * registered multiblock in turn and forms the first one that passes every check. A success sends
 * the player a chat line with the multiblock's unique name and fires the formation advancement
 * trigger. The use result is PASS on every path. The crafting remainder is a fresh stack of this
 * item, so it comes back after being used as an ingredient.
 */
package us.bridanix.supertech.items;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.multiblock.MultiblockHandler;
import us.bridanix.supertech.registration.ModAdvancementCriteriaTriggers;

public class ConstructorItem extends Item {

    public ConstructorItem() {
        super(new Item.Properties().m_41491_(Registration.CreativeTabs.tools));
    }


    public boolean hasCraftingRemainingItem(ItemStack stack) {
        return true;
    }

    public ItemStack getCraftingRemainingItem(ItemStack itemStack) {
        return new ItemStack(this);
    }

    @Override
    @Nonnull
    public InteractionResult m_6225_(final UseOnContext context) {
        // All of the work runs only when the level's f_46443_ flag is false; otherwise the method
        // falls through to PASS.
        if (!context.m_43725_().f_46443_) {
            BlockPos pos = context.m_8083_();
            Level world = context.m_43725_();
            Player player = context.m_43723_();
            Direction side = context.m_43719_();

            // Faces on the Y axis, the top and the bottom, are ignored, so only horizontal faces
            // can start formation.
            if (side.m_122434_() != Direction.Axis.Y) {
                // Only unformed multiblock tiles (no master yet) can trigger formation
                if (world.m_7702_(pos) instanceof TileMultiBlock multi && multi.getMasterPos().equals(BlockPos.f_121853_)) {
                    for (final IMultiblock mb : MultiblockHandler.getMultiblocks().values()) {
                        // The && chain short-circuits, so the formation event is posted only for
                        // multiblocks whose trigger matches, a cancelled event skips the structure
                        // check, and createStructure runs only after checkStructure passes; the
                        // loop ends at the first full success.
                        if (mb.isBlockTrigger(world, new BlockPos(pos))
                                && !MultiblockHandler.postMultiblockFormationEvent(player, mb, pos).isCanceled()
                                && mb.checkStructure(world, pos, side, player) && mb.createStructure(world, pos, side, player)
                        ) {
                            Objects.requireNonNull(player).m_5661_(Component.m_237113_("Multiblock formed: " + mb.getUniqueName()), false);
                            // The player is cast to ServerPlayer because the advancement trigger
                            // takes one.
                            ModAdvancementCriteriaTriggers.MULTIBLOCK_FORM_TRIGGER.trigger((ServerPlayer) player, mb);
                            return InteractionResult.PASS;
                        }
                    }
                }
            }
        }
        return InteractionResult.PASS;
    }
}
