package app.socket;

import app.collections2.EnumEntries;
import app.collections2.EnumEntriesKt;

public enum SocketState {
    OPEN,
    CLOSED;
    
    /**
     * List of values(), built once when the enum class loads.
     */
    private static final EnumEntries states = EnumEntriesKt.enumEntries(values());
}
