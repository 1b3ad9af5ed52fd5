// Stand-in for Forge's net.minecraftforge.client.gui.widget.ExtendedButton, written from this mod's calls; not the real class.
package net.minecraftforge.client.gui.widget;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** A button that draws its own (stretchable) background; the stand-in draws nothing. */
public class ExtendedButton extends Button {
    public ExtendedButton(int xPos, int yPos, int width, int height, Component displayString, Button.OnPress handler) {
        super(xPos, yPos, width, height, displayString, handler);
    }
}
