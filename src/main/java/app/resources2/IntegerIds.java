/*
 * Three mutable static int values, read at runtime rather than inlined.
 */
package app.resources2;

public abstract class IntegerIds
{
	public static int INTEGER_A = 2131427330;

	public static int INTEGER_B = 2131427378;

	public static int INTEGER_C = 2131427391;

}
