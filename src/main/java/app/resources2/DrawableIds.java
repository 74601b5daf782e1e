/*
 * Eleven mutable static int values, strictly ascending in declaration order from 2131230988 to
 * 2131231504, read by callers at runtime rather than inlined.
 */
package app.resources2;

public abstract class DrawableIds
{
	public static int DRAWABLE_A = 2131230988;

	public static int DRAWABLE_B = 2131231458;

	public static int DRAWABLE_C = 2131231460;

	public static int DRAWABLE_D = 2131231468;

	public static int DRAWABLE_E = 2131231469;

	public static int DRAWABLE_F = 2131231470;

	public static int DRAWABLE_G = 2131231479;

	public static int DRAWABLE_H = 2131231480;

	public static int DRAWABLE_I = 2131231482;

	public static int DRAWABLE_J = 2131231488;

	public static int DRAWABLE_K = 2131231504;

}
