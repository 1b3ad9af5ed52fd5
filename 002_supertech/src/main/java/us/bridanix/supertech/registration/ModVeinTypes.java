/*
 * Declares four enum constants whose declaration order fixes their ordinals, 0 through 3.
 */
package us.bridanix.supertech.registration;

public enum ModVeinTypes
{
    LARGE_CLUSTER,
    SMALL_CLUSTER,
    VEIN,
    SINGLE
}
