package app.submissions.view;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.base.ContentViewProvider;
import app.model2.SubmissionRow;

import uk.co.pelrevan.android.db.entities.Assignment;
import uk.co.pelrevan.android.db.entities.Insight;
import uk.co.pelrevan.android.db.entities.MarkingScheme;
import uk.co.pelrevan.android.models.SubmissionType;

/**
 * The contract a submissions screen exposes. It groups progress, input, dialog, snackbar and
 * animation control with direct access to the views that make up the screen.
 */
public interface SubmissionsView extends ContentViewProvider {
    void showProgress2();

    void hideProgress2();

    View getRootView2();

    void hideKeyboard();

    void showSubmitButton();

    void hideError();

    void enableInput();

    void clearInput();

    void focusInput();

    void showSubmission(long submissionId, String count, String selectedCount, int teacherId);

    View getContentView();

    void setMarkingEnabled(boolean hasProfile, boolean callback);

    Animator getAnimator();

    void setSubmitEnabled(boolean enabled, boolean smooth);

    /**
     * Every value is passed by position, including many adjacent booleans and several raw
     * ArrayLists. The compiler cannot catch two swapped arguments of the same type, so keep call
     * sites in the declared order.
     */
    void bindAssignment(Assignment assignment, MarkingScheme refreshableHandler, SubmissionType selection, String position, Insight insight, boolean showBadge, boolean needsInfo, ArrayList attachments, ArrayList comments, ArrayList submission, ArrayList groupState, ArrayList needsProfile, ArrayList isEmpty, ArrayList autoPosition, boolean sideContent, int scrollOffset, Bundle needsAccountAccess, boolean enableInfoIcon, boolean result, boolean isEnabled, boolean enabled, boolean animate, boolean skipEmptyState);

    void scrollToTop();

    View getHeaderView();

    View getFooterView();

    View getToolbarView();

    void showDialog();

    void hideDialog();

    void setLoading(boolean context);

    void setMessage(String loadingMessage);

    void animateIn();

    void restoreState(Bundle savedInstanceState);

    void refresh();

    void showEmptyState();

    RecyclerView getRecyclerView();

    void showContent();

    ImageView getAttachmentIcon();

    EditText getCommentField();

    void clearFocus();

    ImageView getStatusIcon();

    LinearLayout getActionContainer();

    boolean isAnimating();

    void notifyDataChanged();

    /**
     * Both this and setItemAdapter accept a SubmissionRow. The interface does not say how the two
     * differ.
     */
    void setAdapter(SubmissionRow adapter);

    void animateOut();

    void showSnackbar();

    void hideSnackbar();

    CheckBox getCheckBox();

    ImageView getInfoIcon();

    View getBottomView();

    void resetView();

    void setItemAdapter(SubmissionRow adapter);
}
