/*
 * Resolves global item indices to per-interval content and keys. Each lookup takes the interval
 * from getIntervals(), subtracts that interval's start index to get a local position, and calls
 * the IntervalContent lambdas stored as the interval's value. A value that is not an
 * IntervalContent fails the cast.
 */
package app.lazylist;

import kotlin.jvm.functions.Function1;

public abstract class LazyItemProvider {

    public abstract IntervalList getIntervals();

    public final Object getItemAt(int index) {

        IntervalList.Interval interval = this.getIntervals().get(index);
        // For example, index 7 in an interval starting at 5 gives local position 2.
        int localIndex = index - interval.getStartIndex();
        LazyItemProvider.IntervalContent intervalContent = (LazyItemProvider.IntervalContent) interval.getValue();
        Function1 content = intervalContent.getItemContent();
        return content.invoke(localIndex);
    }

    /**
     * Reports the interval list's getSize() unchanged.
     */
    public final int getItemCount() {
        return this.getIntervals().getSize();
    }

    public final Object getItemKeyAt(int index) {

        IntervalList.Interval interval = this.getIntervals().get(index);
        int localIndex = index - interval.getStartIndex();
        LazyItemProvider.IntervalContent intervalContent = (LazyItemProvider.IntervalContent) interval.getValue();
        Function1 keyInvoker = intervalContent.getKey();
        // If the key lambda is absent or returns null, the key falls back to an IndexKey built
        // from the global index, not the local one.
        Object key = keyInvoker == null
                ? null
                : keyInvoker.invoke(localIndex);
        return key != null ? key : LazyItemKeys.itemKey(index);
    }


    public interface IntervalContent {

        public Function1 getKey();

        public Function1 getItemContent();
    }
}
