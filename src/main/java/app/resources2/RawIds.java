/*
 * One mutable static int; not a compile-time constant, so callers read its current value.
 */
package app.resources2;

public abstract class RawIds
{
	public static int RAW_A = 2131886095;

}
