/*
 * Exposes the Substance an item or block is made of; SubstanceColor reads it for tinting.
 */
package us.bridanix.supertech.substance;

public interface ISubstanceMass {
    Substance getSubstance();
}
