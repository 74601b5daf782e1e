/*
 * Wraps a Provider so that its get result is computed once and then shared, using double-checked
 * locking on volatile fields. The factory of never wraps a ScopedProvider a second time. After the
 * first successful get, the delegate reference is dropped.
 */
package di.scoped;

import inject.Provider;

public final class ScopedProvider implements Provider {
    /**
     * Private sentinel meaning no value yet, so a delegate that returns null still has that null
     * cached.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile Provider delegate;
    private volatile Object instance = UNINITIALIZED;

    private ScopedProvider(Provider delegate) {
        this.delegate = delegate;
    }

    public static Provider of(Provider delegate) {
        Preconditions.checkNotNull(delegate);
        return delegate instanceof ScopedProvider ? delegate : new ScopedProvider(delegate);
    }

    public static Object checkReentrance(Object newInstance, Object currentInstance) {
        // Accepts the result if nothing was stored yet or the recursive call stored the same
        // object; otherwise it throws.
        if (newInstance == UNINITIALIZED || newInstance == currentInstance) {
            return currentInstance;
        }
        throw new IllegalStateException("Scoped provider was invoked recursively returning " + "different results: " + newInstance + " & " + currentInstance + ". This is likely " + "due to a circular dependency.");
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    // instance may already be set if delegate.get called back into this provider
                    // on the same thread, because synchronized is reentrant.
                    instance = checkReentrance(instance, result);
                    // The delegate is never read again once instance is set, so releasing it lets
                    // it be collected.
                    delegate = null;
                }
            }
        }
        return result;
    }
}
