/*
 * Segment of atomic reference slots for a semaphore. SemaphoreSlots.slotCount() sets both the
 * array size and getNumberOfSlots, so the two always agree.
 */
package app.sync3;

import kotlin.coroutines.CoroutineContext;

import internal.Segment;
import internal.Symbol;

import java.util.concurrent.atomic.AtomicReferenceArray;

final class SemaphoreSegment extends Segment {
    private final AtomicReferenceArray slots;

    public final AtomicReferenceArray getSlots() {
        return this.slots;
    }

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        this.slots = new AtomicReferenceArray(SemaphoreSlots.slotCount());
    }

    @Override
    public int getNumberOfSlots() {
        return SemaphoreSlots.slotCount();
    }

    /**
     * The cancelled waiter's slot is overwritten with the empty-slot symbol before onSlotCleaned
     * is called, so the base segment sees the slot already emptied.
     */
    @Override
    public void onCancellation(int index, Throwable cause, CoroutineContext context) {
        Symbol emptySlot = SemaphoreSlots.emptySlot();
        getSlots().set(index, emptySlot);
        onSlotCleaned();
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + ']';
    }
}
