/*
 * Client renderer for ItemRailTE that draws every carried stack at a position derived from its
 * progress counter. The stack moves from the face in the entry direction to the block centre
 * during the first half of the substance's rail ticks, and from the centre to the face in the exit
 * direction during the second half.
 */
package us.bridanix.supertech.blocks.itemtransport;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.tuple.MutableTriple;
import org.apache.commons.lang3.tuple.Pair;
import org.jetbrains.annotations.NotNull;

public class ItemRailRenderer implements BlockEntityRenderer<ItemRailTE> {
    private final BlockEntityRendererProvider.Context context;

    public ItemRailRenderer(BlockEntityRendererProvider.Context context) {
        this.context = context;
    }

    @Override
    public void m_6922_(ItemRailTE rail, float partialTick, PoseStack matrix, @NotNull MultiBufferSource renderBuffer, int pPackedLight, int pPackedOverlay) {
        // Pushed and moved to the block centre once, then popped after all entries so the
        // translation does not leak into later rendering.
        matrix.m_85836_();
        matrix.m_85837_(0.5D, 0.5D, 0.5D);
        rail.stacks.forEach(entry -> drawPlatformQuads(rail, matrix, renderBuffer, pPackedLight, pPackedOverlay, entry));
        matrix.m_85849_();
    }

    private void drawPlatformQuads(ItemRailTE rail, PoseStack matrix, MultiBufferSource renderBuffer, int combinedLight, int combinedOverlay, MutableTriple<ItemStack, Pair<Direction, Direction>, Integer> entry) {
        matrix.m_85836_();
        float railTicks = rail.getSubstance().getRailTicks();
        // The entry's right value is its progress and middle holds the entry and exit directions;
        // e.g. with 20 rail ticks and progress 5, delta is 0.5, and an entry component of 1 gives
        // lerp(0.5, 0, 0.5) = 0.25.
        if (entry.right < railTicks/2f) {
            matrix.m_85837_(lerp(entry.middle.getLeft().m_122429_()/2f, 0f, entry.right/(railTicks/2f)),
                    lerp(entry.middle.getLeft().m_122430_()/2f, 0f, entry.right/(railTicks/2f)),
                    lerp(entry.middle.getLeft().m_122431_()/2f, 0f, entry.right/(railTicks/2f)));
        } else {
            // The second half counts from railTicks/2; progress 15 of 20 gives delta 0.5, which is
            // a quarter block toward the exit direction.
            matrix.m_85837_(lerp(0, entry.middle.getRight().m_122429_()/2f, (entry.right-railTicks/2f)/(railTicks/2f)),
                    lerp(0, entry.middle.getRight().m_122430_()/2f, (entry.right-railTicks/2f)/(railTicks/2f)),
                    lerp(0, entry.middle.getRight().m_122431_()/2f, (entry.right-railTicks/2f)/(railTicks/2f)));
        }
        final ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();
        // Uses OverlayTexture.f_118083_ rather than the combinedOverlay passed in.
        itemRenderer.m_115143_(entry.left, ItemTransforms.TransformType.FIXED, false, matrix, renderBuffer, combinedLight, OverlayTexture.f_118083_,
                itemRenderer.m_174264_(entry.left, rail.m_58904_(), null, 0));
        matrix.m_85849_();
    }

    float lerp(float start, float end, float delta) {
        // A delta of 0 returns start and 1 returns end; values in between interpolate linearly.
        return start + delta * (end - start);
    }
}
