/*
 * Enumerates app features, each tagged with a fixed long value exposed by getX.
 */
package app.model2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppFeature {
    SATCHEL_ONE(1),

    CUSTOM_TODOS(2),

    TODO_CONTROL_TASKS(3),

    INTERCOM(4),

    PERSONALIZED_APP(5);

    private final long value;

    private AppFeature(long value) {
        this.value = value;
    }

    public final long getX() {
        return value;
    }

    /**
     * Kotlin entries view over values(), in declaration order.
     */
    private static final EnumEntries BY_VALUE = EnumEntriesKt.enumEntries(values());
}
