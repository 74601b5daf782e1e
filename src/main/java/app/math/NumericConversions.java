/*
 * Public static entry points that forward each int or long conversion to the same-named method of
 * NumericConversionsBase and return its result unchanged.
 */
package app.math;

/**
 * Static conversion helpers forwarding to NumericConversionsBase.
 */
public abstract class NumericConversions extends NumericConversionsBase
{
    /**
     * The class is abstract, so this public constructor runs only from subclasses.
     */
    public NumericConversions()
    {
    }

    public static int toInt(int a)
    {
        return NumericConversionsBase.toInt(a);
    }

    public static int longToInt(long a)
    {
        return NumericConversionsBase.longToInt(a);
    }

    public static int doubleToInt(double a)
    {
        return NumericConversionsBase.doubleToInt(a);
    }

    public static int floatToInt(float a)
    {
        return NumericConversionsBase.floatToInt(a);
    }

    public static long doubleToLong(double a)
    {
        return NumericConversionsBase.doubleToLong(a);
    }

    public static long floatToLong(float a)
    {
        return NumericConversionsBase.floatToLong(a);
    }
}
