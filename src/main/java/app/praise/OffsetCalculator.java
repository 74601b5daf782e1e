/*
 * Returns displayedCount when offsetIsTotal is set, otherwise itemCount − displayedCount; for
 * example 10 and 3 give 7.
 */
package app.praise;

public class OffsetCalculator {
    public final int offset(int itemCount, int displayedCount, boolean offsetIsTotal) {
        return offsetIsTotal ? displayedCount : itemCount - displayedCount;
    }
}
