package select;

import du.a1_2;

import kotlin.coroutines.CoroutineContext;

/**
 * What a running select exposes: its coroutine context, registration of a handle to dispose on
 * cancellation, and resumption, either directly with a value or through a clause with a result.
 */
public interface SelectInstance {
    CoroutineContext getContext();

    void disposeOnCancellation(a1_2 handle);

    void resumeSelect(Object value);

    boolean tryResumeSelect(Object clause, Object result);
}
