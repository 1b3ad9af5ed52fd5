/*
 * Holds a shared matcher slot that stays null until assigned.
 */
package us.bridanix.supertech.multiblock.matcher;

public class Matchers {

	public static DirectBlockMatcher wallMatcher;

}
