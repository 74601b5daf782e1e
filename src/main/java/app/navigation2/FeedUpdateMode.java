/*
 * Two update modes, ADD and REPLACE. They carry nothing beyond their names and ordinals.
 */
package app.navigation2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FeedUpdateMode {
    ADD,
    REPLACE;

    private static final EnumEntries<FeedUpdateMode> entryTable = EnumEntriesKt.enumEntries(values());
}
