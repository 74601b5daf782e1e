/*
 * Three detail kinds, each carrying a fixed int from 0 to 2 that matches its position in the
 * declaration and is read through getValue.
 */
package app.navigation2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FeedDetailType {
    SUMMARY(0),
    COMMENTS(1),
    DISCUSSION_COMMENT(2);

    private static final EnumEntries<FeedDetailType> entryTable = EnumEntriesKt.enumEntries(values());

    private final int value;

    FeedDetailType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
