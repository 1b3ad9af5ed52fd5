/*
 * Holds the string keys under which the mod stores its data in NBT compounds.
 */
package us.bridanix.supertech.registries;

public class NBTKeys {
    public static final String GUIDE_PERSIST = "supertech_guide_given";
    public static final String DISPLAY = "supertech_display";
    public static String multiblockType = "supertech_multiblock";
}
