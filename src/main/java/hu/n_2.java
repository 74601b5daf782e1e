package hu;

import iu.ScopedCoroutine;
import kt.Continuation;
import kt.CoroutineContext;

/**
 * Scoped coroutine that absorbs ChildCancelledException instead of handing it on.
 */
final class n_2 extends ScopedCoroutine {
    public n_2(CoroutineContext coroutineContext, Continuation continuation) {
        super(coroutineContext, continuation);
    }

    @Override
    public boolean M(Throwable cause) {
        // A ChildCancelledException returns true at once without calling D, and every other cause
        // goes to D.
        if (cause instanceof ChildCancelledException) {
            return true;
        }
        return D(cause);
    }
}
