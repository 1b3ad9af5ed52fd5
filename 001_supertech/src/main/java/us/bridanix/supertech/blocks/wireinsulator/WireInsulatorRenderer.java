/*
 * Client renderer that draws each of an insulator's connections as a coloured line from this
 * block's centre toward the connected block's centre. The colour is the substance colour with its
 * RGB scaled by a light factor and its alpha kept.
 */
package us.bridanix.supertech.blocks.wireinsulator;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Matrix4f;
import com.mojang.math.Vector3f;

import java.awt.Color;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import us.bridanix.supertech.util.Rendering;

@OnlyIn(Dist.CLIENT)
public class WireInsulatorRenderer implements BlockEntityRenderer<WireInsulatorEntity> {
    private final static float SEGMENTS = 10f;

    @SuppressWarnings("unused")
    private final BlockEntityRendererProvider.Context context;

    public WireInsulatorRenderer(BlockEntityRendererProvider.Context context) {
        this.context = context;
    }

    @Override
    public void m_6922_(WireInsulatorEntity pBlockEntity, float pPartialTick, PoseStack pPoseStack, MultiBufferSource pBufferSource, int pPackedLight, int pPackedOverlay) {
        VertexConsumer buffer = pBufferSource.m_6299_(RenderType.m_110504_());
        Matrix4f pose = pPoseStack.m_85850_().m_85861_();
        Color color = pBlockEntity.getSubstance().getAWTColor();
        // Takes the larger of the two light levels unpacked from the packed light and divides it
        // by 15, so full light gives 1 before it passes through Rendering.lerp(0.25, 1, ...).
        float factor = (float) Math.max(LightTexture.m_109883_(pPackedLight), LightTexture.m_109894_(pPackedLight)) /15;
        factor = Rendering.lerp(0.25f, 1f, factor);
        Color fin = new Color(Math.max((int) (color.getRed() * factor), 0), Math.max((int) (color.getGreen() * factor), 0), Math.max((int) (color.getBlue() * factor), 0), color.getAlpha());
        pBlockEntity.getConnections().forEach(l -> {
            BlockPos subtract = BlockPos.m_122022_(l).m_121996_(pBlockEntity.m_58899_());
            // Offset of the connected block from this one, plus 0.5 on each axis, giving its
            // centre in this block's local coordinates.
            Vector3f end = new Vector3f(subtract.m_123341_() + 0.5f, subtract.m_123342_() + 0.5f, subtract.m_123343_() + 0.5f);
            // only the first half of the wire is drawn from this end
            for (int i = 0; i < SEGMENTS / 2f; i++) {
                // With SEGMENTS at 10, i runs from 0 to 4, so the five pieces span the fractions
                // 0.0 to 0.1 up to 0.4 to 0.5 of the way to end.
                Rendering.drawLine(pose, buffer, fin,
                        Rendering.clerp(end, i / SEGMENTS),
                        Rendering.clerp(end, (i + 1) / SEGMENTS));
            }
        });
    }

}
