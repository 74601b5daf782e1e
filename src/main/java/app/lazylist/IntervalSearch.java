/*
 * Finds the interval that holds a given index by binary search over the collection's item array,
 * and returns that interval's array position. The search relies on the items being ordered by
 * ascending start index.
 */
package app.lazylist;

import app.vectors.SocketCommand;

public abstract class IntervalSearch {

    public static final int findInterval(SocketCommand intervals, int index) {
        return binarySearchInterval(intervals, index);
    }

    // Binary search for the interval whose range contains the given index.
    private static final int binarySearchInterval(SocketCommand intervals, int index) {
        int left = 0;
        int right = intervals.getSize() - 1;
        // For starts [0, 5, 12] and index 7, middle 1 has start 5 below 7, and the next start 12
        // is above 7, so the search returns 1.
        while (left < right) {
            int middle = left + (right - left) / 2;
            IntervalList.Interval current = (IntervalList.Interval) intervals.getItems()[middle];
            int currentStart = current.getStartIndex();
            if (currentStart == index) {
                return middle;
            } else if (currentStart < index) {
                // Reading middle + 1 stays in bounds because middle is always less than right,
                // which is at most size - 1.
                IntervalList.Interval last = (IntervalList.Interval) intervals.getItems()[middle + 1];
                int lastStart = last.getStartIndex();
                if (index < lastStart) {
                    return middle;
                } else {
                    left = middle + 1;
                }
            } else {
                right = middle - 1;
            }
        }
        // Index 20 ends here with 2, the last interval. An empty collection or an index before the
        // first start also lands here, returning 0.
        return left;
    }
}
