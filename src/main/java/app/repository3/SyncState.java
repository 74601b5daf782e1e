/*
 * Three sync markers, with a Kotlin EnumEntries list built once from values().
 */
package app.repository3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SyncState {
    IN_SYNC, OUT_OF_SYNC, IGNORE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(SyncState.values());
}
