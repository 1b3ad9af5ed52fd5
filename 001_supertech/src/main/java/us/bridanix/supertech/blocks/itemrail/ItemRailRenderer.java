/*
 * Draws each queued rail item where its tick count puts it: it starts on the entry face, reaches
 * the block centre at half the rail ticks and ends on the exit face. The matrix moves to the block
 * centre once, and each item gets its own push and pop so offsets never add up between items.
 */
package us.bridanix.supertech.blocks.itemrail;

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

import us.bridanix.supertech.util.Rendering;

public class ItemRailRenderer implements BlockEntityRenderer<ItemRailEntity>
{
    @SuppressWarnings("unused")
    private final BlockEntityRendererProvider.Context context;

    public ItemRailRenderer(BlockEntityRendererProvider.Context context)
    {
        this.context = context;
    }

    @Override
    public void m_6922_(ItemRailEntity rail, float partialTicks, PoseStack matrix, @NotNull MultiBufferSource renderBuffer, int pPackedLight, int pPackedOverlay)
    {
        matrix.m_85836_();
        matrix.m_85837_(0.5d, 0.5d, 0.5d);
        rail.stacks.forEach(s -> drawPlatformQuads(rail, matrix, renderBuffer, pPackedLight, pPackedOverlay, s));
        matrix.m_85849_();
    }

    private void drawPlatformQuads(ItemRailEntity rail, PoseStack matrix, MultiBufferSource renderBuffer, int combinedLight,
                                   int combinedOverlay, MutableTriple<ItemStack, Pair<Direction, Direction>, Integer> s)
    {
        matrix.m_85836_();
        var railTicks = rail.getSubstance().getRailTicks();
        // Each half of the trip passes Rendering.lerp a fraction from 0 to 1. With 20 rail ticks,
        // a count of 5 gives 5/10 in the first half and 15 gives (15 − 10)/10 in the second. The
        // endpoints are the centre and the entry or exit direction's components halved. A waiting
        // item stuck at 20 gets fraction 1 and is drawn at its exit.
        if (s.right < railTicks/2f)
            matrix.m_85837_(Rendering.lerp(s.middle.getLeft().m_122429_()/2f, 0, s.right/(railTicks/2f)),
                             Rendering.lerp(s.middle.getLeft().m_122430_()/2f, 0, s.right/(railTicks/2f)),
                             Rendering.lerp(s.middle.getLeft().m_122431_()/2f, 0, s.right/(railTicks/2f))
            );
        else
            matrix.m_85837_(Rendering.lerp(0, s.middle.getRight().m_122429_()/2f, (s.right-(railTicks/2f))/(railTicks/2f)),
                             Rendering.lerp(0, s.middle.getRight().m_122430_()/2f, (s.right-(railTicks/2f))/(railTicks/2f)),
                             Rendering.lerp(0, s.middle.getRight().m_122431_()/2f, (s.right-(railTicks/2f))/(railTicks/2f))
            );
        ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();
        // Renders with the FIXED transform, using a model chosen for this stack in the rail's
        // level.
        itemRenderer.m_115143_(s.left, ItemTransforms.TransformType.FIXED, false, matrix, renderBuffer, combinedLight,
                            OverlayTexture.f_118083_,
                            itemRenderer.m_174264_(s.left, rail.m_58904_(), null, 0)
        );
        matrix.m_85849_();
    }

}
