// Stand-in for Minecraft's net.minecraft.Util, written from this mod's calls; not the real class.
package net.minecraft;

import java.util.UUID;

/** Shared constants and helpers. */
public class Util {
    /** NIL_UUID: the all-zero id */
    public static final UUID f_137441_ = new UUID(0L, 0L);
}
