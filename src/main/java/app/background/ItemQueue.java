/*
 * Declares a queue that accepts AsyncTask2 tasks and reports whether it is empty.
 */
package app.background;

import app.async2.AsyncTask2;

public interface ItemQueue {
    void add(AsyncTask2 task);

    boolean isEmpty();
}
