/*
 * Two view modes: SUMMARY is 0 and BREAKDOWN is 1. Each value is exposed as an int through
 * getValue.
 */
package app.navigation2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FeedViewMode {
    SUMMARY(0),
    BREAKDOWN(1);

    private static final EnumEntries<FeedViewMode> entryTable = EnumEntriesKt.enumEntries(values());

    private final int value;

    FeedViewMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
