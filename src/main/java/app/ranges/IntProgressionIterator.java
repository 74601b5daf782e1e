/*
 * Iterator over an int progression from first to end by step. Iteration stops only when the
 * current value equals end exactly, so end must be a value the progression reaches.
 */
package app.ranges;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    private final int step;
    private final int end;

    private boolean hasRemaining;
    private int next;

    public IntProgressionIterator(int first, int end, int step) {
        this.step = step;
        this.end = end;
        // A positive step needs first <= end; any other step needs first >= end. For example, 1,
        // 5, 2 yields 1, 3, 5.
        hasRemaining = step > 0 ? first <= end : first >= end;
        next = hasRemaining ? first : this.end;
    }

    @Override
    public boolean hasNext() {
        return hasRemaining;
    }

    @Override
    public int nextInt() {
        int nextNext = next;
        // end is returned once and clears hasRemaining. The next call throws.
        if (nextNext == end) {
            if (!hasRemaining) {
                throw new NoSuchElementException();
            }
            hasRemaining = false;
        } else {
            next = nextNext + step;
        }
        return nextNext;
    }
}
