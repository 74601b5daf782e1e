/*
 * Fragment host contract for progress and loading display, turning swipe on and off, showing a
 * dialog and finishing the activity.
 */
package app.presenter3;

import fragmentargs.HostFragment;

public interface ProgressView extends HostFragment {

    void setProgressVisible(boolean visible);

    void hideLoading();

    void finishActivity();

    void setSwipeEnabled(boolean enabled);

    void showDialog();
}
