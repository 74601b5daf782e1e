package hu;

import kt.Continuation;
import kt.CoroutineContext;
import kt.EmptyCoroutineContext;

/**
 * Continuation singleton with an empty context that ignores whatever result it receives.
 */
final class r_2 implements Continuation {
    public static final r_2 INSTANCE = new r_2();
    private static final CoroutineContext context = EmptyCoroutineContext.INSTANCE;

    @Override // kt.Continuation
    public CoroutineContext getContext() {
        return context;
    }

    @Override // kt.Continuation
    public void resumeWith(Object result) {
    }

    private r_2() {
    }
}
