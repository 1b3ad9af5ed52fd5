/*
 * Draws, on the client, a flat textured slab inside the crank's block whose height follows the
 * stored wind. The per-frame render method passes to renderCuboid. renderCuboid picks the buffer
 * and sprite, derives a grey tint from a value the level gives for the block's position, and
 * derives a height from wind. renderQuads then writes the slab's six faces as 24 vertices. No
 * state is kept between frames; each call reads its values from the entity again.
 */
package us.bridanix.supertech.blocks.manualcrank;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Matrix4f;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.util.Rendering;

/**
 * Marked client only, so the class is left out on a dedicated server.
 */
@OnlyIn(Dist.CLIENT)
public class ManualCrankRenderer implements BlockEntityRenderer<ManualCrankEntity> {

    /**
     * Thickness of the slab, 4/64 = 0.0625, the same as the 1/16 inset used on its sides.
     */
    private static final float SIDE_MARGIN = (4f / 64f);

    /**
     * Looked up by name from the atlas on every call of renderCuboid.
     */
    private static final ResourceLocation texture = new ResourceLocation("supertech", "block/substance/storage");
    private final BlockEntityRendererProvider.Context context;

    public ManualCrankRenderer(BlockEntityRendererProvider.Context context) {
        this.context = context;
    }

    /**
     * wind / MAX_WIND is float division because MAX_WIND is a float, so wind 1200 gives 0.5 and
     * not 0. That fraction, with the bounds 0.25 and 0.875, sets the slab's base.
     */
    private static void renderCuboid(PoseStack matrixStack, MultiBufferSource renderTypeBuffer, ManualCrankEntity entity, int packedLight) {
        VertexConsumer vertexBuilder = renderTypeBuffer.m_6299_(RenderType.m_110451_());

        // Resolves the sprite by name through the client instance's texture atlas on each call.
        TextureAtlasSprite sprite = Minecraft.m_91087_().m_91258_(TextureAtlas.f_118259_).apply(texture);

        // Dividing by 15F turns a value from 0 to 15 into a fraction; for example, 6 gives 0.4.
        float factor = entity.m_58904_().m_45524_(entity.m_58899_(), 0) / 15F;
        // The fraction goes to Rendering.lerp with the bounds 0.25 and 1.0. The same factor is
        // used for r, g and b, so the slab stays grey.
        factor = Rendering.lerp(0.25F, 1.0F, factor);

        // the slab rises with the amount of wind stored
        renderQuads(matrixStack.m_85850_().m_85861_(), vertexBuilder, sprite, factor, factor, factor, 1, LightTexture.m_109885_(15, 15), Rendering.lerp(0.25F, 0.875F, entity.wind / ManualCrankEntity.MAX_WIND));
    }

    /**
     * Writes a box from 0.0625 to 0.9375 on x and z and from base to base + SIDE_MARGIN on y. Each
     * face has four vertices, and each vertex gives the matrix and corner, the tint and alpha, the
     * sprite coordinates, the light and that face's normal.
     */
    private static void renderQuads(Matrix4f matrix, VertexConsumer vertexBuilder, TextureAtlasSprite sprite, float r, float g, float b, float alpha, int light, float base) {
        // For example, base 0.5 gives a top at 0.5625.
        float height = base + SIDE_MARGIN;
        // U covers the sprite's full width, 0 to 16, on every face.
        float minU = sprite.m_118367_(0);
        float maxU = sprite.m_118367_(16);
        float minV = sprite.m_118393_(0);
        // The four side faces use only V 0 to 1, a thin strip that matches the slab's small
        // height.
        float maxV = sprite.m_118393_(1);

        // Face at z = 0.0625 with normal −z; its corners run in the opposite order to the +z face
        // below, matching its opposite normal.
        vertexBuilder.m_85982_(matrix, 0.0625f, base, 0.0625f).m_85950_(r, g, b, alpha).m_7421_(minU, minV).m_85969_(light).m_5601_(0f, 0f, -1f).m_5752_();
        vertexBuilder.m_85982_(matrix, 0.0625f, height, 0.0625f).m_85950_(r, g, b, alpha).m_7421_(minU, maxV).m_85969_(light).m_5601_(0f, 0f, -1f).m_5752_();
        vertexBuilder.m_85982_(matrix, 0.9375f, height, 0.0625f).m_85950_(r, g, b, alpha).m_7421_(maxU, maxV).m_85969_(light).m_5601_(0f, 0f, -1f).m_5752_();
        vertexBuilder.m_85982_(matrix, 0.9375f, base, 0.0625f).m_85950_(r, g, b, alpha).m_7421_(maxU, minV).m_85969_(light).m_5601_(0f, 0f, -1f).m_5752_();

        vertexBuilder.m_85982_(matrix, 0.0625f, base, 0.9375f).m_85950_(r, g, b, alpha).m_7421_(minU, minV).m_85969_(light).m_5601_(0f, 0f, 1f).m_5752_();
        vertexBuilder.m_85982_(matrix, 0.9375f, base, 0.9375f).m_85950_(r, g, b, alpha).m_7421_(maxU, minV).m_85969_(light).m_5601_(0f, 0f, 1f).m_5752_();
        vertexBuilder.m_85982_(matrix, 0.9375f, height, 0.9375f).m_85950_(r, g, b, alpha).m_7421_(maxU, maxV).m_85969_(light).m_5601_(0f, 0f, 1f).m_5752_();
        vertexBuilder.m_85982_(matrix, 0.0625f, height, 0.9375f).m_85950_(r, g, b, alpha).m_7421_(minU, maxV).m_85969_(light).m_5601_(0f, 0f, 1f).m_5752_();

        // −x face at x = 0.0625; here U runs along z rather than x.
        vertexBuilder.m_85982_(matrix, 0.0625f, base, 0.0625f).m_85950_(r, g, b, alpha).m_7421_(minU, minV).m_85969_(light).m_5601_(-1f, 0f, 0f).m_5752_();
        vertexBuilder.m_85982_(matrix, 0.0625f, base, 0.9375f).m_85950_(r, g, b, alpha).m_7421_(maxU, minV).m_85969_(light).m_5601_(-1f, 0f, 0f).m_5752_();
        vertexBuilder.m_85982_(matrix, 0.0625f, height, 0.9375f).m_85950_(r, g, b, alpha).m_7421_(maxU, maxV).m_85969_(light).m_5601_(-1f, 0f, 0f).m_5752_();
        vertexBuilder.m_85982_(matrix, 0.0625f, height, 0.0625f).m_85950_(r, g, b, alpha).m_7421_(minU, maxV).m_85969_(light).m_5601_(-1f, 0f, 0f).m_5752_();

        // +x face at x = 0.9375, with corners in the opposite order to the −x face.
        vertexBuilder.m_85982_(matrix, 0.9375f, base, 0.0625f).m_85950_(r, g, b, alpha).m_7421_(minU, minV).m_85969_(light).m_5601_(1f, 0f, 0f).m_5752_();
        vertexBuilder.m_85982_(matrix, 0.9375f, height, 0.0625f).m_85950_(r, g, b, alpha).m_7421_(minU, maxV).m_85969_(light).m_5601_(1f, 0f, 0f).m_5752_();
        vertexBuilder.m_85982_(matrix, 0.9375f, height, 0.9375f).m_85950_(r, g, b, alpha).m_7421_(maxU, maxV).m_85969_(light).m_5601_(1f, 0f, 0f).m_5752_();
        vertexBuilder.m_85982_(matrix, 0.9375f, base, 0.9375f).m_85950_(r, g, b, alpha).m_7421_(maxU, minV).m_85969_(light).m_5601_(1f, 0f, 0f).m_5752_();

        // Top and bottom are full faces, so V is reset to the sprite's whole height, 0 to 16.
        minV = sprite.m_118393_(0);
        maxV = sprite.m_118393_(16);

        // Top face at height; V runs along z and U along x.
        vertexBuilder.m_85982_(matrix, 0.0625f, height, 0.0625f).m_85950_(r, g, b, alpha).m_7421_(minU, minV).m_85969_(light).m_5601_(0f, 1f, 0f).m_5752_();
        vertexBuilder.m_85982_(matrix, 0.0625f, height, 0.9375f).m_85950_(r, g, b, alpha).m_7421_(minU, maxV).m_85969_(light).m_5601_(0f, 1f, 0f).m_5752_();
        vertexBuilder.m_85982_(matrix, 0.9375f, height, 0.9375f).m_85950_(r, g, b, alpha).m_7421_(maxU, maxV).m_85969_(light).m_5601_(0f, 1f, 0f).m_5752_();
        vertexBuilder.m_85982_(matrix, 0.9375f, height, 0.0625f).m_85950_(r, g, b, alpha).m_7421_(maxU, minV).m_85969_(light).m_5601_(0f, 1f, 0f).m_5752_();

        // Underside at base, with the top face's corner order reversed and a downward normal.
        vertexBuilder.m_85982_(matrix, 0.0625f, base, 0.0625f).m_85950_(r, g, b, alpha).m_7421_(minU, minV).m_85969_(light).m_5601_(0f, -1f, 0f).m_5752_();
        vertexBuilder.m_85982_(matrix, 0.9375f, base, 0.0625f).m_85950_(r, g, b, alpha).m_7421_(maxU, minV).m_85969_(light).m_5601_(0f, -1f, 0f).m_5752_();
        vertexBuilder.m_85982_(matrix, 0.9375f, base, 0.9375f).m_85950_(r, g, b, alpha).m_7421_(maxU, maxV).m_85969_(light).m_5601_(0f, -1f, 0f).m_5752_();
        vertexBuilder.m_85982_(matrix, 0.0625f, base, 0.9375f).m_85950_(r, g, b, alpha).m_7421_(minU, maxV).m_85969_(light).m_5601_(0f, -1f, 0f).m_5752_();
    }

    /**
     * Per-frame entry; all drawing goes through renderCuboid with this call's pose stack and
     * buffer source.
     */
    @Override
    public void m_6922_(@NotNull ManualCrankEntity tileEntity, float partialTicks, @NotNull PoseStack matrixStack, @NotNull MultiBufferSource renderTypeBuffer, int combinedLight, int combinedOverlay) {
        renderCuboid(matrixStack, renderTypeBuffer, tileEntity, combinedOverlay);
    }
}
