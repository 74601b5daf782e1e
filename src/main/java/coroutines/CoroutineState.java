/*
 * Three coroutine states. COROUTINE_SUSPENDED is the constant that CoroutineIntrinsicsBase hands
 * out as the suspension marker.
 */
package coroutines;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    private static final EnumEntries<CoroutineState> stateTable = EnumEntriesKt.enumEntries(values());
}
