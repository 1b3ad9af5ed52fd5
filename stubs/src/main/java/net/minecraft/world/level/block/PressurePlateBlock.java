// Stand-in for Minecraft's net.minecraft.world.level.block.PressurePlateBlock, written from this mod's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A pressure plate; which entities press it is its sensitivity. */
public class PressurePlateBlock extends Block {
    private final Sensitivity sensitivity;

    public PressurePlateBlock(Sensitivity sensitivity, BlockBehaviour.Properties p) {
        super(p);
        this.sensitivity = sensitivity;
    }

    public Sensitivity sensitivity() { return sensitivity; }

    public enum Sensitivity { EVERYTHING, MOBS }
}
