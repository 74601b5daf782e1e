/*
 * Factory for locks backed by SemaphoreLock, plus shared marker symbols used for lock ownership.
 */
package app.sync3;

import internal.Symbol;

public abstract class SyncLocks {
    private static final Symbol noOwnerMarker = new Symbol("NO_OWNER");
    private static final Symbol alreadyLockedMarker = new Symbol("ALREADY_LOCKED_BY_OWNER");

    /**
     * Bit 0 of mask makes the lock start unlocked regardless of isLocked; the last argument is
     * ignored.
     */
    public static SyncLock createLockDefaults(boolean isLocked, int mask, Object object) {
        if ((mask & 1) != 0) {
            isLocked = false;
        }
        return createLock(isLocked);
    }

    public static final SyncLock createLock(boolean isLocked) {
        return new SemaphoreLock(isLocked);
    }

    public static final Symbol getNoOwnerMarker() {
        return noOwnerMarker;
    }
}
