/*
 * Forms a multiblock when a player uses this item on a side face of a block, with the work done
 * only on the server. The clicked block entity must be a TileMultiBlock whose master position is
 * still BlockPos.f_121853_. Every multiblock registered in MultiblockHandler is then tried in turn
 * until one accepts the block as a trigger, is not cancelled by the formation event, passes its
 * structure check and gets built. The player then gets a chat message, and the formation
 * advancement trigger fires.
 */
package us.bridanix.supertech.items;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import us.bridanix.supertech.api.multiblock.IMultiblock;
import us.bridanix.supertech.api.multiblock.TileMultiBlock;
import us.bridanix.supertech.multiblock.MultiblockHandler;
import us.bridanix.supertech.registration.ModAdvancementCriteriaTriggers;

public class ConstructorItem extends Item {

    public ConstructorItem(Properties pProperties) {
        super(pProperties);
    }

    // This technically belongs to the master so it will need to check if the master pos is empty.
    // Clicks on the top or bottom face are ignored.
    @Nonnull
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Work happens only when the level's f_46443_ flag is false; otherwise control falls
        // through to the final PASS.
        if (!context.m_43725_().f_46443_) {
            BlockPos pos = context.m_8083_();
            Level world = context.m_43725_();
            Player player = context.m_43723_();
            Direction side = context.m_43719_();
            if (side.m_122434_() == Direction.Axis.Y)
                return InteractionResult.PASS;
            // A block entity of any other type, or one whose master position differs from
            // BlockPos.f_121853_, ends the use with PASS.
            if (!(world.m_7702_(pos) instanceof final TileMultiBlock multi) || !multi.getMasterPos().equals(BlockPos.f_121853_))
                return InteractionResult.PASS;
            for (IMultiblock mb : MultiblockHandler.getMultiblocks().values()) {
                // The && chain short-circuits in order. The event is posted only for a multiblock
                // whose trigger matches, and checkStructure and createStructure run only if the
                // event was not cancelled. The first multiblock passing all four checks ends the
                // loop.
                if (
                        mb.isBlockTrigger(world, new BlockPos(pos)) &&
                        !MultiblockHandler.postMultiblockFormationEvent(player, mb, pos).isCanceled() &&
                        mb.checkStructure(world, pos, side, player) &&
                        mb.createStructure(world, pos, side, player)
                ) {
                    Objects.requireNonNull(player).m_6352_(new TextComponent("Multiblock formed: " + mb.getUniqueName()), Util.f_137441_);
                    ModAdvancementCriteriaTriggers.MULTIBLOCK_FORM_TRIGGER.trigger((ServerPlayer) player, mb);
                    // The result is PASS whether or not a structure was formed.
                    return InteractionResult.PASS;
                }
            }
        }
        return InteractionResult.PASS;
    }

}
