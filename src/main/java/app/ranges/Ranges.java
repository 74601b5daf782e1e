/*
 * Static facade whose methods each forward their arguments unchanged to the same-named static
 * methods of SortParams, except closedRange, which delegates to RangeBuilders. Because it extends
 * SortParams, those inherited methods are also reachable through Ranges. Java overload resolution
 * picks the float, int, long or double variant from the argument types at compile time.
 */
package app.ranges;

public abstract class Ranges extends SortParams {
    /**
     * The result is typed as ComparableRange, so callers see only bounds, contains and isEmpty.
     */
    public static ComparableRange closedRange(float start, float end) {
        return RangeBuilders.closedRange(start, end);
    }

    public static float coerceAtLeast(float value, float minimum) {
        return SortParams.coerceAtLeast(value, minimum);
    }

    public static int coerceAtLeast(int value, int minimum) {
        return SortParams.coerceAtLeast(value, minimum);
    }

    public static long coerceAtLeast(long value, long minimum) {
        return SortParams.coerceAtLeast(value, minimum);
    }

    public static double coerceAtLeast(double value, double minimum) {
        return SortParams.coerceAtLeast(value, minimum);
    }

    /**
     * Only float, int and long overloads exist for coerceAtMost, unlike coerceAtLeast, which also
     * takes double.
     */
    public static float coerceAtMost(float value, float maximum) {
        return SortParams.coerceAtMost(value, maximum);
    }

    public static int coerceAtMost(int value, int maximum) {
        return SortParams.coerceAtMost(value, maximum);
    }

    public static long coerceAtMost(long value, long maximum) {
        return SortParams.coerceAtMost(value, maximum);
    }

    public static double coerceIn(double value, double minimum, double maximum) {
        return SortParams.coerceIn(value, minimum, maximum);
    }

    public static float coerceIn(float value, float minimum, float maximum) {
        return SortParams.coerceIn(value, minimum, maximum);
    }

    public static int coerceIn(int value, int minimum, int maximum) {
        return SortParams.coerceIn(value, minimum, maximum);
    }

    /**
     * This overload takes the plain Range interface, whose bounds are Comparable, instead of two
     * int limits.
     */
    public static int coerceIn(int value, Range range) {
        return SortParams.coerceIn(value, range);
    }

    public static long coerceIn(long value, long minimum, long maximum) {
        return SortParams.coerceIn(value, minimum, maximum);
    }

    /**
     * Generic overload for any Comparable value checked against a ComparableRange.
     */
    public static Comparable coerceIn(Comparable value, ComparableRange range) {
        return SortParams.coerceIn(value, range);
    }

    /**
     * rangeTo, reversed and step all use ParsedMessage, so the result of rangeTo can be passed to
     * reversed or step.
     */
    public static ParsedMessage rangeTo(int start, int end) {
        return SortParams.rangeTo(start, end);
    }

    public static ParsedMessage reversed(ParsedMessage progressions) {
        return SortParams.reversed(progressions);
    }

    public static ParsedMessage step(ParsedMessage progressions, int steps) {
        return SortParams.step(progressions, steps);
    }

    /**
     * downTo returns IntInterval, not the ParsedMessage type that rangeTo returns.
     */
    public static IntInterval downTo(int start, int end) {
        return SortParams.downTo(start, end);
    }
}
