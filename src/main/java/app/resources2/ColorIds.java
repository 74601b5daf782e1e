/*
 * Eleven int values, ascending in declaration order from 2131099781 to 2131100556; as non-final
 * statics they are read at runtime, and any code may reassign them.
 */
package app.resources2;

public abstract class ColorIds
{
	public static int COLOR_A = 2131099781;

	public static int COLOR_B = 2131099809;

	public static int COLOR_C = 2131099813;

	public static int COLOR_D = 2131099814;

	public static int COLOR_E = 2131099815;

	public static int COLOR_F = 2131099816;

	public static int COLOR_G = 2131100500;

	public static int COLOR_H = 2131100525;

	public static int COLOR_I = 2131100552;

	public static int COLOR_J = 2131100553;

	public static int COLOR_K = 2131100556;

}
