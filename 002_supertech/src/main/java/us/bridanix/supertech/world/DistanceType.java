/*
 * Selects how Geome.getDistance weights each axis when measuring from a center.
 */
package us.bridanix.supertech.world;

public enum DistanceType {
    FULL,
    FLAT,
    TALL,
    SHARP,
    WIDE
}
