/*
 * Two socket actions, each carrying the lowercase string that getValue returns; entries wraps
 * values() as Kotlin enum entries.
 */
package app.socket;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SocketAction {
    SUBSCRIBE("subscribe"),
    UNSUBSCRIBE("unsubscribe");
    
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final String value;

    private SocketAction(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
