/*
 * Gathers string key constants in one class, so code that writes and reads data under these keys
 * shares one spelling.
 */
package us.bridanix.supertech.registration;

public class NBTKeys
{
    public static final String GUIDE_PERSIST = "supertech_guide_given";
    public static final String MAP_PERSIST = "supertech_map_given";

    public static final String DISPLAY = "supertech_display";
    public static final String SUBSTANCE = "substance";
    public static final String multiblockType = "supertech_multiblock";
}
