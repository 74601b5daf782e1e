package hu;

import fu.BufferOverflow;
import gu.d0_2;
import gu.m0_2;

/**
 * Integer holder built on d0_2 with arguments 1, Integer.MAX_VALUE and DROP_OLDEST, and seeded
 * through b with the initial value.
 */
final class z_2 extends d0_2 implements m0_2 {
    public z_2(int initialValue) {
        super(1, Integer.MAX_VALUE, BufferOverflow.DROP_OLDEST);
        b(Integer.valueOf(initialValue));
    }

    @Override
    public Integer getValue() {
        Integer num;
        synchronized (this) {
            num = Integer.valueOf(((Number) M()).intValue());
        }
        return num;
    }

    public final boolean a0(int delta) {
        boolean z;
        synchronized (this) {
            // Holding the lock across the read of M and the write through b keeps concurrent a0
            // calls from losing updates. For example, a value of 5 followed by a0(-2) passes 3 to
            // b.
            z = b(Integer.valueOf(((Number) M()).intValue() + delta));
        }
        return z;
    }
}
