/*
 * Lists six fixed item forms, GEAR through DUST, as enum constants.
 */
package us.bridanix.supertech.substance;

public enum SubstanceItemType {
    GEAR, NUGGET, ROD, WIRE, PLATE, DUST
}
