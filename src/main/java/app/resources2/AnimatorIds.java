/*
 * Four public static int fields holding the consecutive values 2130837536 through 2130837539.
 */
package app.resources2;

public abstract class AnimatorIds
{
	public static int ANIMATOR_A = 2130837536;

	public static int ANIMATOR_B = 2130837537;

	public static int ANIMATOR_C = 2130837538;

	public static int ANIMATOR_D = 2130837539;

}
