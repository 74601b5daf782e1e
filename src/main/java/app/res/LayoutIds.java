/*
 * Holds three mutable public static int fields, named layoutA to layoutC.
 */
package app.res;

public abstract class LayoutIds {

	public static int layoutA = 2130968630;

	public static int layoutB = 2130969289;

	public static int layoutC = 2130969561;

}
