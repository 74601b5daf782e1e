/*
 * Three filter choices: all items, only positive ones or only negative ones.
 */
package app.kudos3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FilterMode {
    ALL,
    POSITIVE,
    NEGATIVE;

    private static final EnumEntries<FilterMode> filterMap =
            EnumEntriesKt.enumEntries(FilterMode.values());
}
