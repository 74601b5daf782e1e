/*
 * Ordered list of intervals, each covering a contiguous run of indices and carrying one value,
 * with get by index, a size and range iteration through a callback. Interval stores its start, its
 * length and its value, and refuses a negative start or a non-positive size, so every constructed
 * interval covers at least one index.
 */
package app.lazylist;

import kotlin.jvm.functions.Function1;

public interface IntervalList  {

    public Interval get(int index);

    public int getSize();

    public void forEach(int fromIndex, int toIndex, Function1 block);

    public final  class Interval {
        private final int size;
        private final Object value;
        private final int startIndex;

        public Interval(int startIndex, int size, Object value) {
            this.startIndex = startIndex;
            this.size = size;
            this.value = value;
            // The fields are assigned before these checks, but a failed check throws out of the
            // constructor, so no invalid instance escapes.
            if (startIndex < 0) {
                String message = "startIndex should be >= 0, but was " + startIndex;
                throw new IllegalArgumentException(message.toString());
            }
            if (size <= 0) {
                String message = "size should be >0, but was " + size;
                throw new IllegalArgumentException(message.toString());
            }
        }

        public final int getSize() {
            return this.size;
        }

        public final int getStartIndex() {
            return this.startIndex;
        }

        public final Object getValue() {
            return this.value;
        }
    }
}
