/*
 * Readiness check, launching an activity for a result by request code, and reset.
 */
package app.util3;

import android.app.Activity;

public interface Launcher {
  boolean isReady();

  void launchForResult(Activity activity, int requestCode);

  void reset();
}
