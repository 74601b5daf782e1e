/*
 * Shared singleton Cancellable whose cancel does nothing, used in place of a real prefetch handle.
 */
package app.lazylist;

final class NoOpCancellable implements PrefetchHandler.Cancellable {
    public static final NoOpCancellable INSTANCE = new NoOpCancellable();

    private NoOpCancellable() {
    }

    @Override
    public void cancel() {
    }
}
