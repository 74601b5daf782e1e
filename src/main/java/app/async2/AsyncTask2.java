/*
 * A Runnable task with a priority and name that exposes its SyncOperation result and takes a
 * listener that is handed a SyncOperation.
 */
package app.async2;

import uk.co.pelrevan.android.async.SyncOperation;

public interface AsyncTask2 extends Runnable {
    int getPriority();

    void setCompletionListener(TaskCompletionListener completionListener);

    SyncOperation getAsyncResult();

    String getName();

    interface TaskCompletionListener {
        void onComplete(SyncOperation asyncResult);
    }
}
