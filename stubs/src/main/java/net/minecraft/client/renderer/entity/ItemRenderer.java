// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ItemRenderer, written from this mod's calls; not the real class.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Draws item stacks; the stand-in's item models draw nothing. */
public class ItemRenderer {
    private final Map<Item, BakedModel> models = new HashMap<>();
    /** the stand-in's: how many non-empty stacks were drawn so far (into nothing) */
    public int drawnStacks;

    /** getModel(stack, level, entity, seed): the (inert) model of the stack's item */
    public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return models.computeIfAbsent(stack.m_41720_(), ItemModel::new);
    }

    /** render(stack, transform, leftHand, pose, buffers, light, overlay, model): draws into nothing */
    public void m_115143_(ItemStack stack, ItemTransforms.TransformType transform, boolean leftHand, PoseStack pose,
                          MultiBufferSource buffers, int light, int overlay, BakedModel model) {
        if (stack.m_41619_()) return;
        drawnStacks++;
        pose.m_85836_();
        pose.m_85849_();
    }

    private record ItemModel(Item item) implements BakedModel {}
}
