/*
 * Client screen for AdvancedFoundryContainer. It draws a 176 by 109 background and the next
 * recipe's result, with one row per alloy ingredient showing stored over required amounts and then
 * the block entity's info lines. Its "<" and ">" buttons send CycleRecipePacket with the tile's
 * dimension, its position, and false or true respectively.
 */
package us.bridanix.supertech.multiblock.advancedfoundry;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.client.gui.widget.ExtendedButton;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.network.Networking;
import us.bridanix.supertech.network.packets.CycleRecipePacket;
import us.bridanix.supertech.recipe.AdvancedFoundryRecipe;

public class AdvancedFoundryScreen extends AbstractContainerScreen<AdvancedFoundryContainer> {
    private final static ResourceLocation texture = new ResourceLocation("supertech",
            "textures/gui/advanced_foundry.png");

    public AdvancedFoundryScreen(AdvancedFoundryContainer menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    public void m_7856_() {
        super.m_7856_();
        f_97728_ = (f_97726_ - f_96547_.m_92852_(f_96539_)) / 2;
        f_97727_ = 109;
        f_97726_ = 176;
        // Recentres vertically for the 109-pixel height; for example, an f_96544_ of 240 gives
        // (240 - 109) / 2 = 65.
        f_97736_ = (f_96544_ - f_97727_) / 2;
        // Buttons are 12 wide and 13 tall, placed at 4 and 160 from the left edge.
        int dim = 13;
        // The tile's level and position are looked up on each click; requireNonNull throws if the
        // tile has no level.
        this.m_142416_(new ExtendedButton(f_97735_ + 4, f_97736_ + 5, dim - 1, dim,
                Component.m_237113_("<"), button -> Networking.sendToServer(new CycleRecipePacket(
                Objects.requireNonNull(m_6262_().getTile().m_58904_()).m_46472_(),
                m_6262_().getTile().m_58899_(), false))));

        this.m_142416_(new ExtendedButton(f_97735_ + 160, f_97736_ + 5, dim - 1, dim,
                Component.m_237113_(">"), button -> Networking.sendToServer(new CycleRecipePacket(
                Objects.requireNonNull(m_6262_().getTile().m_58904_()).m_46472_(),
                m_6262_().getTile().m_58899_(), true))));
    }

    @Override
    public void m_6305_(@Nonnull PoseStack pose, int mouseX, int mouseY, float partialTick) {
        // Drawn in this order so the background sits beneath the slots and the element from
        // m_7025_ sits on top.
        this.m_7333_(pose);
        super.m_6305_(pose, mouseX, mouseY, partialTick);
        this.m_7025_(pose, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(@NotNull final PoseStack p_97787_, final float p_97788_, final int p_97789_, final int p_97790_) {
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157429_(1, 1, 1, 1);
        RenderSystem.m_157456_(0, texture);

        int x = this.f_97735_;
        int y = this.f_97736_;

        // Copies a f_97726_ by f_97727_ region from the texture's top-left corner.
        m_93228_(p_97787_, x, y, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    protected void m_7027_(@NotNull PoseStack pose, int mouseX, int mouseY) {
        int left = 0;
        // A one-element array so the forEach lambda can advance the row position; a plain local
        // would have to be effectively final.
        int[] yOffset = new int[]{0};
        AdvancedFoundryRecipe nextRecipe = m_6262_().getTile().getData(AdvancedFoundryRecipe.class, "nextRecipe");
        this.f_96547_.m_92889_(pose, nextRecipe.m_8043_().m_41786_(), left + 20, yOffset[0] + 8, 0x404040);

        nextRecipe.getAlloyIngredients().forEach((substance, ingredient) -> {
            this.f_96547_.m_92883_(pose, I18n.m_118938_("substance." + substance + ".name") + ": ",
                    left + 5, yOffset[0] + 25,
                    0x404040);
            // A substance missing from the tile's "dusts" map shows 0 stored.
            String amount = m_6262_().getTile().getData(HashMap.class, "dusts")
                    .getOrDefault(substance, 0) + "/" + ingredient;
            // Right-aligned so the text ends at x 172; for example, "3/4" with width 15 starts at
            // 157.
            this.f_96547_.m_92883_(pose, amount,
                    left + 172 - this.f_96547_.m_92895_(amount), yOffset[0] + 25,
                    0x404040);
            yOffset[0] += 10;
        });

        // Info lines start at a fixed 88, however many ingredient rows were drawn above.
        yOffset[0] = 83;
        for (String line : this.f_97732_.blockEntity.getInfo()) {
            this.f_96547_.m_92883_(pose, line, left + 5, yOffset[0] + 5, 0x404040);
            yOffset[0] += 10;
        }
    }
}
