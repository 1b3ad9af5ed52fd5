/*
 * A record pairing a rock texture variant and a block shape with a ResourceLocation; the two enums
 * list the allowed textures and shapes.
 */
package us.bridanix.supertech.api;

import net.minecraft.resources.ResourceLocation;

public record RockOverride(RockTextures texture, RockShapes shape, ResourceLocation override) {
    public enum RockTextures {
        SMOOTH,
        COBBLE,
        BRICK,
        CHISELED
    }

    public enum RockShapes {
        SLAB,
        STAIRS,
        WALL,
        BUTTON,
        PRESSURE_PLATE
    }
}
