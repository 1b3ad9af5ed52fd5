/*
 * Enumerates four ore vein shapes, from large cluster down to single.
 */
package us.bridanix.supertech.registries;

public enum ModVeinTypes {
    LARGE_CLUSTER, SMALL_CLUSTER, VEIN, SINGLE
}
