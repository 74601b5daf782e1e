package app.submissions.view;

import app.base.ContentViewProvider;
import app.ui.messages.DialogLauncher;
import app.ui.messages.SnackbarPresenter;

/**
 * Bottom action panel; add, delete, save, back and resume events are routed through these
 * callbacks.
 */
public interface BottomPanel extends ContentViewProvider {
    void onAddClicked();

    void onDeleteClicked();

    /**
     * Receives the snackbar presenter to use when showing details.
     */
    void showDetails(SnackbarPresenter snackbarPresenter);

    void onRefresh();

    void hideProgress();

    void onSaveClicked();

    void showItem(DialogLauncher dialogLauncher);

    void showError();

    void onBackPressed();

    void onResume();

    boolean isChecked();
}
