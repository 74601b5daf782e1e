/*
 * Adds tracker injection, sync callback registration, a readiness check and runnable posting to
 * the activity host.
 */
package app.base2;

import app.async2.CommChannel;

import uk.co.pelrevan.android.async.SyncOperation;

public interface BaseView extends ActivityHost {

    void injectTracker(CommChannel tracker);

    void registerCallback(SyncOperation callback);
    
    boolean isReady();
    
    void post2(Runnable r);
}
