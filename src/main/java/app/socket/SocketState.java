/*
 * Two socket states, open and closed, with their Kotlin enum entries list.
 */
package app.socket;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SocketState {
    OPEN,
    CLOSED;
    
    private static final EnumEntries states = EnumEntriesKt.enumEntries(values());
}
