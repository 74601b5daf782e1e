package app.sharing;

import android.app.Activity;

/**
 * Shares from an activity through the system share sheet. The Application hands one out per activity
 * (AppEnvironment.getShareHelper); no caller uses more than the constructor yet.
 */
public class ShareHelper {

    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }
}
