/*
 * Draws the advanced foundry's client screen on top of AdvancedFoundryContainer, reading the
 * menu's wall tile for what it shows. m_7856_ sets the panel size and adds two buttons that send a
 * CycleRecipePacket to the server with the tile's position and a direction flag. m_7286_ draws the
 * panel texture, and m_7027_ lists the tile's "nextRecipe" output, each needed metal with held and
 * required amounts, and then the tile's info lines.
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
import net.minecraft.network.chat.TextComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.client.gui.widget.ExtendedButton;

import org.jetbrains.annotations.NotNull;

import us.bridanix.supertech.network.Networking;
import us.bridanix.supertech.network.packets.CycleRecipePacket;

public class AdvancedFoundryScreen extends AbstractContainerScreen<AdvancedFoundryContainer> {
	
	private static final ResourceLocation texture = new ResourceLocation("supertech:textures/gui/advanced_foundry.png");
	
	
	public AdvancedFoundryScreen(AdvancedFoundryContainer menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
	}
	
	
	
	@Override
	public void m_7856_() {
		super.m_7856_();
		// This reads f_97726_ before the assignment two lines below, so it uses the value held at
		// that moment, not 176.
		this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
		this.f_97727_ = 109;
		this.f_97726_ = 176;

		addRenderableWidget(new ExtendedButton(f_97735_+4, f_97736_+5, 12, 13, new TextComponent("<"), (button)-> {
			// The "<" button sends false and ">" sends true, and a null from m_58904_ makes
			// requireNonNull throw instead of sending the packet.
			Networking.sendToServer(new CycleRecipePacket(Objects.requireNonNull(this.f_97732_.getTile().m_58904_()).m_46472_(), this.f_97732_.getTile().m_58899_(), false));
		}));

		addRenderableWidget(new ExtendedButton(f_97735_+160, f_97736_+5, 12, 13, new TextComponent(">"), (button)-> {
			Networking.sendToServer(new CycleRecipePacket(Objects.requireNonNull(this.f_97732_.getTile().m_58904_()).m_46472_(), this.f_97732_.getTile().m_58899_(), true));
		}));
	}
	
	@Override
	public void m_6305_(@Nonnull PoseStack matrixStack, int mouseX, int mouseY, float partialTicks) {
		m_7333_(matrixStack);
		super.m_6305_(matrixStack, mouseX, mouseY, partialTicks);
		m_7025_(matrixStack, mouseX, mouseY);
	}
	
	@Override
	protected void m_7286_(@NotNull PoseStack pose, float partialTicks, int mouseX, int mouseY) {
		RenderSystem.m_157427_(GameRenderer::m_172817_);
		RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
		RenderSystem.m_157456_(0, texture);
		int x = f_97735_;
		int y = f_97736_;
		// Draws texture from its offset 0,0 at the panel's corner, sized f_97726_ by f_97727_,
		// which m_7856_ sets to 176 by 109.
		m_93228_(pose, x, y, 0, 0, this.f_97726_, this.f_97727_);
	}
	
	@Override
	protected void m_7027_(@NotNull PoseStack pose, int x, int y) {
		int x_ = 0;
		// The y offset sits in a one-element array because the lambda below may only capture
		// effectively final locals, yet it has to advance the row.
		int[] y_ = {0};

		// A tile with no "nextRecipe" entry yields null, and the next line then throws
		// NullPointerException.
		AdvancedFoundryRecipe nextRecipe = this.f_97732_.getTile().getData(AdvancedFoundryRecipe.class, "nextRecipe");
		this.f_96547_.m_92889_(pose, nextRecipe.m_8043_().m_41786_(), x_ + 20,  y_[0] + 8, 0x404040);
		// Metal rows follow HashMap order and start at y 25, ten apart, so two metals are drawn at
		// 25 and 35, each name taken from the key "substance.<metal>.name".
		nextRecipe.getAlloyIngredients().forEach((metal, amountNeeded)->{
			this.f_96547_.m_92883_(pose, I18n.m_118938_("substance."+metal+".name")+": ", x_ + 5, y_[0] + 25, 0x404040);
			var amount = this.f_97732_.getTile().getData(HashMap.class, "dusts").getOrDefault(metal, 0)+"/"+amountNeeded;
			// The amount text, for example "3/4" for 3 held and 4 needed, is right-aligned by
			// subtracting its width from 172.
			this.f_96547_.m_92883_(pose, amount, x_ + 172 - this.f_96547_.m_92895_(amount), y_[0] + 25, 0x404040);
			y_[0] += 10;
		});
		// Info lines start at a fixed y of 88, whatever the number of metal rows above.
		y_[0] = 83;
		for(String userLine : this.f_97732_.te.getInfo()){
			this.f_96547_.m_92883_(pose, userLine, x_ + 5, y_[0] + 5, 0x404040);
			y_[0] += 10;
		}

	}
	
}
