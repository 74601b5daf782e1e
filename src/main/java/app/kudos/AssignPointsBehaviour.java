/*
 * Lists the two points-assignment behaviours, with a Kotlin EnumEntries list of them in
 * declaration order.
 */
package app.kudos;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum AssignPointsBehaviour {
    DEFAULT,
    ADD_KUDOS_ACTIVATED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
