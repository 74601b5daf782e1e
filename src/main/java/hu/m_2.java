package hu;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.functions.Function2;

/**
 * CoroutineContext that carries a Throwable alongside a wrapped context and forwards every context
 * operation unchanged to that wrapped context. The contexts returned by plus and minusKey are the
 * delegate's own, so they no longer carry the Throwable.
 */
public final class m_2 implements CoroutineContext {
    private final CoroutineContext $$delegate_0;
    /**
     * Kept for readers of this object only; it takes no part in get, fold, plus or minusKey.
     */
    public final Throwable x;

    public m_2(Throwable cause, CoroutineContext coroutineContext) {
        this.x = cause;
        this.$$delegate_0 = coroutineContext;
    }

    @Override // kotlin.coroutines.CoroutineContext
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return this.$$delegate_0.plus(coroutineContext);
    }

    @Override // kotlin.coroutines.CoroutineContext
    public Object fold(Object initial, Function2 operation) {
        return this.$$delegate_0.fold(initial, operation);
    }

    @Override // kotlin.coroutines.CoroutineContext
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return this.$$delegate_0.minusKey(key);
    }

    @Override // kotlin.coroutines.CoroutineContext
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return this.$$delegate_0.get(key);
    }
}
