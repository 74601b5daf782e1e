/*
 * Lists the two badge-assignment behaviours, with a Kotlin EnumEntries list of them in declaration
 * order.
 */
package app.kudos;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum AssignBadgeBehaviour {
    DEFAULT,
    ADD_BADGE_ACTIVATED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
