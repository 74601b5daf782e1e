/*
 * Static factories for an empty persistent map, list and set, each delegating to a separate
 * implementation class.
 */
package collections.persistent;

import p0.l_2;

public abstract class PersistentCollectionsKt {
    public static final ImmutableMap emptyPersistentMap() {
        return q0.d_2.J.a();
    }

    public static final ImmutableList emptyPersistentList() {
        return l_2.b();
    }

    public static final PersistentSet emptyPersistentSet() {
        return r0.b_2.K.a();
    }
}
