/*
 * A workset content view that restores from a Bundle, shows its content and reports integer
 * progress and loading.
 */
package app.submissions.view;

import android.os.Bundle;

import app.base.ContentViewProvider;

public interface WorksetStateView extends ContentViewProvider {
    void restoreState(Bundle state);
    void showContent();

    void setProgress(int progress);

    boolean isLoading();
}
