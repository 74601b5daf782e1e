/*
 * Two summary kinds: SUMMARY is 0 and DISCUSSION_COMMENT is 1. In FeedDetailType,
 * DISCUSSION_COMMENT is 2, so an int from one enum cannot be read as the other.
 */
package app.navigation2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FeedSummaryType {
    SUMMARY(0),
    DISCUSSION_COMMENT(1);

    private static final EnumEntries<FeedSummaryType> entryTable = EnumEntriesKt.enumEntries(values());

    private final int value;

    FeedSummaryType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
