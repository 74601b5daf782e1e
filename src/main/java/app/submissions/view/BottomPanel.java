package app.submissions.view;

import app.allevik.ValidationError;
import app.base.ContentViewProvider;
import mappers.TodoItemViewState;

/**
 * Bottom action panel; add, delete, save, back and resume events are routed through these
 * callbacks.
 */
public interface BottomPanel extends ContentViewProvider {
    void onAddClicked();

    void onDeleteClicked();

    /**
     * Shows the rule the entered fields break.
     */
    void showDetails(ValidationError validationError);

    void onRefresh();

    void hideProgress();

    void onSaveClicked();

    void showItem(TodoItemViewState state);

    void showError();

    void onBackPressed();

    void onResume();

    boolean isChecked();
}
