/*
 * Iterator over a long progression from start to end by step. As with the int version, it stops
 * only when the current value equals end, which therefore has to be reachable.
 */
package app.ranges;

import kotlin.collections.LongIterator;

import java.util.NoSuchElementException;

public final class LongProgressionIterator extends LongIterator {
    private final long step;
    private final long end;
    private boolean hasRemaining;
    private long next;

    public LongProgressionIterator(long start, long end, long step) {
        this.step = step;
        this.end = end;
        boolean flag = true;
        // With a positive step the progression is empty if start > end; otherwise it is empty if
        // start < end.
        if (step > 0L ? start > end : start < end)
            flag = false;
        hasRemaining = flag;
        // When empty, next starts at end with hasRemaining false, so the first nextLong call
        // throws.
        next = !flag ? end : start;
    }

    @Override
    public boolean hasNext() {
        return hasRemaining;
    }

    @Override
    public long nextLong() {
        long value = next;
        // The value equal to end is handed out once; after that, hasRemaining is false and further
        // calls throw.
        if (value == end) {
            if (!hasRemaining)
                throw new NoSuchElementException();
            hasRemaining = false;
        } else {
            next = step + value;
        }
        return value;
    }
}
