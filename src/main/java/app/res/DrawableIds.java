/*
 * Holds two mutable public static int fields with consecutive values.
 */
package app.res;

public abstract class DrawableIds {

	public static int drawableA =
			2131165288;

	public static int drawableB = 2131165289;
}
