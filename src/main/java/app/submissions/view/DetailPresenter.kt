package app.submissions.view;

import android.os.Bundle;

import com.priritec.workset.ui.fragments.contracts.WorksetTeacherDetailsFragmentContract;

import java.util.ArrayList;
import java.util.List;

import uk.co.pelrevan.android.db.entities.Assignment;
import uk.co.pelrevan.android.db.entities.Insight;
import uk.co.pelrevan.android.db.entities.MarkingScheme;
import uk.co.pelrevan.android.models.SubmissionType;

import app.state.SessionState;

/**
 * Presenter state for one submission's detail screen. It keeps the grade, flags and lists, and
 * drives a SubmissionsView given through setView.
 */
public interface DetailPresenter extends SessionState {
    void setAssignments(ArrayList assignment, boolean settableErrors);

    void showGrade(String weeks, boolean gradeKey);

    void setButtonsEnabled(boolean selected, boolean appearance);

    void setEditable(boolean editable);

    void setSubmissions(List submissions);

    void setReadOnly(boolean editable, boolean isNameNode);

    boolean isSubmitted();

    /**
     * Both this and getAttachmentList return a raw ArrayList with no fixed element type.
     */
    ArrayList getAttachments();

    int getItemCount();

    void setLoading(boolean content);

    /**
     * The view must be set before anything here can reach it. This interface has no way to detach
     * it.
     */
    void setView(SubmissionsView view);

    boolean canEdit();

    void setControlsVisible(boolean visible, boolean enabled);

    void setSubmissionId(long submissionId);

    boolean isReady();

    void setSaveEnabled(boolean saveEnable);

    List getSubmissionList();

    Assignment getAssignment();

    String getGrade();

    Insight getInsight();

    MarkingScheme getMarkingScheme();

    boolean isActive();

    boolean hasChanges();

    SubmissionType getSubmissionType();

    void setSaving(boolean saving);

    long getSubmissionId();

    long getStudentId();

    boolean isMarked();

    void setStudentId(long studentId);

    boolean isLate();

    boolean isGraded();

    void setGraded(boolean graded);

    void setViewModel(WorksetTeacherDetailsFragmentContract.ViewModel viewModel);

    boolean isEditable();

    void setGrade(String grade);

    void setSubmissionType(SubmissionType subType, boolean animate);

    void setFooterVisible(boolean visible, boolean animate);

    /**
     * Returns the state as a Bundle. This interface declares no matching restore method.
     */
    Bundle saveState();

    boolean isExpanded();

    ArrayList getAttachmentList();
}
