/*
 * Presenter contract, extending SessionState, for a submission's events. It holds an Assignment,
 * its MarkingScheme and Submission, a SubmissionType, comment text, and lists of submissions,
 * attachments and comments. It also holds a title, subtitle, description, position, and loading,
 * refreshing, busy, enabled and visible flags. attachView is overloaded to link a
 * SubmissionEventsView or a SubmissionEventsStrategy3. bindViewModel links a
 * SubmissionEventsFragmentContract.ViewModel.
 */
package app.submissions.view;

import com.priritec.workset.ui.fragments.contracts.SubmissionEventsFragmentContract;
import com.priritec.workset.ui.fragments.strategies.SubmissionEventsStrategy3;

import java.util.ArrayList;

import app.state.SessionState;

import uk.co.pelrevan.android.db.entities.Assignment;
import uk.co.pelrevan.android.db.entities.MarkingScheme;
import uk.co.pelrevan.android.db.entities.Submission;
import uk.co.pelrevan.android.models.SubmissionType;

public interface SubmissionEventsPresenter extends SessionState {
    SubmissionType getSubmissionType();

    String getTitleText();

    /**
     * The preferred submission id; the boxed Long can take null, when the assignment's first submission is used.
     */
    void setSubmissionId(Long id);

    void setDescription(String description);

    boolean isEditable();

    void setSubmissionType(SubmissionType submissionType);

    int getPosition();

    void setTitle(String title);

    void attachView(SubmissionEventsView submissionEventsView);

    boolean isLoading();

    void setLoading(boolean loading);

    void setFlags(boolean first, boolean second);

    boolean isEmpty();

    void setEnabled(boolean enabled);

    void setVisible(boolean visible);

    Assignment getAssignment();

    MarkingScheme getMarkingScheme();

    Submission getSubmission();

    void attachView(SubmissionEventsStrategy3 strategy);

    boolean isRefreshing();

    ArrayList getAttachments();

    void bindViewModel(SubmissionEventsFragmentContract.ViewModel viewModel);

    ArrayList getComments();

    void setComment(CharSequence comment, boolean notify);

    ArrayList getSubmissions();

    void setRefreshing(boolean refreshing);

    void setBusy(boolean busy);

    long getId();

    /**
     * Takes a primitive long, unlike setSubmissionId above, which takes a boxed Long that may be
     * null.
     */
    void setId(long id);

    String getSubmissionTitle();

    boolean isSubmitted();

    void setSubmission(Submission submission);

    /**
     * Returns the SubmissionEventsStrategy3 type that the second attachView overload takes.
     */
    SubmissionEventsStrategy3 getStrategy();

    void setSubtitle(String subtitle);

    void setPosition(int position);
}
