package hu;

import kotlin.coroutines.Continuation;

/**
 * Abstract pair of operations on an owner object: a boolean test and a continuation array.
 */
public abstract class d_2 {
    public abstract Continuation[] b(Object owner);

    public abstract boolean a(Object owner);
}
