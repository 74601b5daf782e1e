/*
 * View contract for the submission events screen that SubmissionEventsPresenter attaches.
 * bindSubmission takes the whole state in one call. The view exposes its content view, input
 * field, title view and RecyclerView, and reacts to submit, attach, cancel and restore.
 */
package app.submissions.view;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import uk.co.pelrevan.android.db.entities.Assignment;
import uk.co.pelrevan.android.db.entities.MarkingScheme;
import uk.co.pelrevan.android.db.entities.Submission;
import uk.co.pelrevan.android.models.SubmissionType;

import app.base.ContentViewProvider;

public interface SubmissionEventsView extends ContentViewProvider {
    void setDescription(CharSequence description, boolean notify);

    View getContentView();

    void onCancel();

    /**
     * The booleans run editable and submitted before position, then refreshing after it; Java
     * matches them only by position, so swapped booleans still compile.
     */
    void bindSubmission(Assignment assignment, Submission submission, MarkingScheme markingScheme, SubmissionType submissionType, String comment, ArrayList events, boolean editable, boolean submitted, int position, boolean refreshing);

    void setEnabled(boolean enabled);

    void setInputEnabled(boolean enabled);

    void setTitle(String title);

    EditText getInputField();

    void onRestoreState(Bundle state);

    void setRefreshing(boolean refreshing);

    RecyclerView getRecyclerView();

    void onSubmit();

    void onAttach();

    void showAttachment(Uri uri, long id);

    boolean isChecked();

    TextView getTitleView();

    /**
     * Builds the views and sets their listeners; called once, before the view is attached.
     */
    void registerCallbacks();

    /**
     * Called once the views are first laid out.
     */
    void updateLayout();
}
