/*
 * Enabled check, permission request for an activity and request code, flag and keyed value reads,
 * and dismiss.
 */
package app.util3;

import android.app.Activity;

public interface ActivityHost {
    boolean isEnabled();
    void requestPermission(Activity activity, int requestCode);
    boolean hasFlag(String flagName);
    long getLongValue(String key);
    String getStringValue(String key);
    void dismiss();
}
