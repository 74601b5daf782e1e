package hu;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Singleton Continuation with an empty context that ignores any result it is resumed with. The
 * private constructor keeps INSTANCE as the only instance.
 */
final class r_2 implements Continuation {
    public static final r_2 INSTANCE = new r_2();
    private static final CoroutineContext context = EmptyCoroutineContext.INSTANCE;

    @Override // kotlin.coroutines.Continuation
    public CoroutineContext getContext() {
        return context;
    }

    @Override // kotlin.coroutines.Continuation
    public void resumeWith(Object result) {
    }

    private r_2() {
    }
}
