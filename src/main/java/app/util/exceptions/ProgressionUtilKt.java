/*
 * Finds the last value that a stepped integer progression actually reaches at or before its end,
 * for both int and long, using a modulo that never returns a negative remainder.
 */
package app.util.exceptions;

public abstract class ProgressionUtilKt {
    private static final int differenceModulo(int a, int b, int c) {
        return mod(mod(a, c) - mod(b, c), c);
    }

    private static final long differenceModuloLong(long a, long b, long c) {
        return modLong(modLong(a, c) - modLong(b, c), c);
    }

    /**
     * With step 3 from 1 to 10, mod(10,3) minus mod(1,3) is 0, so 10 itself is reached; from 0 to
     * 10 the difference is 1, giving 9. With step -3 from 10 to 0 the result is 0+1 = 1. A zero
     * step throws.
     */
    public static final int progressionLastElement(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - differenceModulo(end, start, step);
        }
        else if (step < 0) {
            return start <= end ? end : end + differenceModulo(start, end, +(-step));
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    public static final long progressionLastElementLong(long start, long end, long step) {
        if (step > 0L) {
            return start >= end ? end : end - differenceModuloLong(end, start, step);
        }
        else if (step < 0L) {
            return start <= end ? end : end + differenceModuloLong(start, end, -step);
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    private static final int mod(int a, int b) {
        int mod = a % b;
        return mod >= 0 ? mod : mod + b;
    }

    private static final long modLong(long a, long b) {
        long mod = a % b;
        return mod >= 0L ? mod : mod + b;
    }
}
