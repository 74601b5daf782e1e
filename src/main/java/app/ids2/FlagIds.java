/*
 * Holds one mutable public static int field, flagMask.
 */
package app.ids2;

public abstract class FlagIds {
	public static int flagMask =
			2097348609;
}
