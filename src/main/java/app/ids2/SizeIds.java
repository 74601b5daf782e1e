/*
 * Holds two mutable public static int fields: sizeA and signInMenu.
 */
package app.ids2;

public abstract class SizeIds {
	public static int sizeA =
			2097610752;

    public static int signInMenu = 2131628032;
}
