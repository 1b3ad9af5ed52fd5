/*
 * Declares no members, so it holds no menu types.
 */
package us.bridanix.supertech.api.registries;

public class ModMenuTypes {
}
