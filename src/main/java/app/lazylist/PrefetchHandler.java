/*
 * Forwards prefetch requests to an optional provider and always returns a Cancellable. When no
 * provider is set, or the provider returns null, it returns the shared no-op instance instead.
 */
package app.lazylist;

public final class PrefetchHandler {

    private PrefetchProvider provider;

    public final Cancellable schedulePrefetch(int index, long nanoTime) {
        Cancellable cancellable;
        // The provider field is read once into a local variable, so the null check and the call
        // see the same provider.
        PrefetchProvider prefetchProvider = this.provider;

        return prefetchProvider != null ?
                (cancellable = prefetchProvider.prefetch(index, nanoTime))
                        != null ? cancellable : NoOpCancellable.INSTANCE : NoOpCancellable.INSTANCE;
    }

    /**
     * Passing null makes every later request return the no-op instance.
     */
    public final void setProvider(PrefetchProvider provider) {
        this.provider = provider;
    }

    public interface PrefetchProvider {
        Cancellable prefetch(int index, long nanoTime);
    }

    public interface Cancellable {
        void cancel();
    }
}
