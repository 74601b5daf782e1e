/*
 * Float range held as two primitive bounds, x returned boxed as the lower bound and y as the
 * upper. Emptiness and contains both go through lessThanOrEquals. contains converts both arguments
 * to float and reports whether the first is at most the second.
 */
package app.ranges;

// Internal class representing comparable Float-based ranges
final class FloatRange implements ComparableRange {

    private final float x;
    private final float y;

    public FloatRange(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public Float getLowerBound() {
        return x;
    }

    @Override
    public Float getUpperBound() {
        return y;
    }

    @Override
    public boolean contains(Comparable first, Comparable second) {
        // Casting to Number throws ClassCastException for any Comparable that is not a Number.
        return lessThanOrEquals(((Number) first).floatValue(), ((Number) second).floatValue());
    }


    public boolean lessThanOrEquals(float first, float second) {
        return  first <= second;
    }

    /**
     * All empty ranges equal each other whatever their bounds, so 3..1 equals 5..2; otherwise both
     * bounds must match exactly.
     */
    public boolean equals(Object other) {
        return other instanceof FloatRange && (
                isEmpty() && ((FloatRange) other).isEmpty() || x == ((FloatRange) other).x && y == ((FloatRange) other).y
                );
    }

    public int hashCode() {
        // Empty ranges share the hash -1 to agree with equals.
        return isEmpty() ? -1 : Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y);
    }

    public String toString() {
        return "" + x + ".." + y;
    }

    @Override
    public boolean isEmpty() {
        // Empty when x > y, as in 2..1, and also when either bound is NaN, because comparisons
        // with NaN are false.
        return !lessThanOrEquals(x, y);
    }
}
