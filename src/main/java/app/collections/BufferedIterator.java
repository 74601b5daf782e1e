/*
 * Turns a subclass's one-step computeNext into a read-only Iterator that fetches at most one
 * element ahead and caches it until next hands it out. The state field drives everything: hasNext
 * computes only from NotReady, next resets to NotReady after taking the cached value, and remove
 * always throws.
 */
package app.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.BaseMarker;

public abstract class BufferedIterator implements Iterator, BaseMarker {
    private Object nextValue;
    private IterationState state = IterationState.NotReady;

    // computeNext has to call setNext or setDone, otherwise the state stays Failed
    private final boolean tryComputeNext() {
        // Once left Failed, any later hasNext, and so any next, throws IllegalArgumentException
        // instead of retrying.
        this.state = IterationState.Failed;
        computeNext();
        return this.state == IterationState.Ready;
    }

    protected abstract void computeNext();

    protected final void setDone() {
        this.state = IterationState.Done;
    }

    protected final void setNext(Object value) {
        this.nextValue = value;
        this.state = IterationState.Ready;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        if (this.state == IterationState.Failed) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        switch (this.state) {
            case Done:
                return false;
            case Ready:
                return true;
            default:
                return tryComputeNext();
        }
    }

    @Override // java.util.Iterator
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Resetting to NotReady makes the following hasNext compute a fresh element; for example,
        // two next calls trigger two computeNext calls.
        this.state = IterationState.NotReady;
        Object obj = this.nextValue;
        return obj;
    }

    @Override // java.util.Iterator
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
