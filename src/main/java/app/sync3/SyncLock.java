/*
 * Contract for a lock that can be tried, queried, released and acquired by suspending, each
 * optionally tagged with an owner object. The nested helpers substitute a null owner when a caller
 * leaves the owner out.
 */
package app.sync3;

import kotlin.coroutines.Continuation;

public interface SyncLock {
    boolean tryLock(Object owner);

    boolean isLocked();

    void unlock(Object owner);

    Object lock(Object owner, Continuation $completion);

    // Bridges for calls that leave out the optional owner argument.
    abstract class SyncLockDefaults {
        /**
         * Bit 0 of mask marks an omitted owner: mask 1 turns any passed owner into null before
         * lock runs, while mask 0 keeps it. A non-null superCall throws before the lock is
         * touched.
         */
        public static Object lockWithDefaults(SyncLock lock, Object owner, Continuation $completion, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: lock");
            }
            if ((mask & 1) != 0) {
                owner = null;
            }
            return lock.lock(owner, $completion);
        }

        /**
         * Applies the same mask rule as lockWithDefaults, then returns the tryLock result
         * directly.
         */
        public static boolean tryLockDefaults(SyncLock syncLock, Object owner, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tryLock");
            }
            if ((mask & 1) != 0) {
                owner = null;
            }
            return syncLock.tryLock(owner);
        }

        /**
         * Applies the same mask rule; with mask 1, unlock is called with a null owner whatever
         * owner was passed.
         */
        public static void unlockDefaults(SyncLock syncLock, Object owner, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlock");
            }
            if ((mask & 1) != 0) {
                owner = null;
            }
            syncLock.unlock(owner);
        }
    }
}
