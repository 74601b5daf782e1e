/*
 * Three states separating untouched values from overwritten ones, split by whether the overwrite
 * was saved.
 */
package app.attendance3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OverwriteStatus {
    NOT_OVERWRITTEN,
    UNSAVED_OVERWRITTEN,
    SAVED_OVERWRITTEN;

    /**
     * Kotlin EnumEntries view built from values(), so it keeps declaration order.
     */
    private static final EnumEntries<OverwriteStatus> stateMap = EnumEntriesKt.enumEntries(values());
}
