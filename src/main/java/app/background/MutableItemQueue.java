/*
 * Task queue contract: offer one task, merge in another queue, or check emptiness.
 */
package app.background;

import app.async2.AsyncTask2;

public interface MutableItemQueue {
    boolean offer(AsyncTask2 task);

    void addAll(MutableItemQueue queue);

    boolean isEmpty();
}
