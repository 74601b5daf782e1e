/*
 * A handler that builds request intents, saves and restores its state through Bundles, and reports
 * each outcome to a ResultListener as a success flag plus Intent data.
 */
package requests;

import android.content.Intent;
import android.os.Bundle;

public interface RequestHandler {
    void setResultListener(ResultListener listener);

    void onDestroy();

    PendingRequest createRequest(Intent intent);

    Intent buildIntent();

    void restoreState(Bundle savedInstanceState);

    boolean hasPendingResult();

    void deliverPendingResult();

    void saveState(Bundle outState);

    void dismissPending();

    void release();

    interface ResultListener {
        void onResult(boolean success, Intent data);
    }

    /**
     * A request created from an Intent, exposing the permission it names and whether that
     * permission is required.
     */
    interface PendingRequest {
        String getPermission();
        boolean isRequired();
    }
}
