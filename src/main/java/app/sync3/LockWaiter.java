/*
 * Contract with a suspending wait for a lock and a way to cancel that wait.
 */
package app.sync3;

import kotlin.coroutines.Continuation;

public interface LockWaiter {
    void cancelWait();

    Object awaitLock(Continuation $completion);
}
