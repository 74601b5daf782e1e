package hu;

import kotlin.coroutines.Continuation;

public abstract class c_2 {
    // Shared empty array of continuations.
    public static final Continuation[] a = new Continuation[0];
}
