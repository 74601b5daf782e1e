package app.submissions.view;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import java.util.Date;
import java.util.List;

import uk.co.pelrevan.android.db.entities.Assignment;
import uk.co.pelrevan.android.db.entities.Attachment;
import uk.co.pelrevan.android.db.entities.LessonOccurrence;
import uk.co.pelrevan.android.db.entities.MarkingScheme;
import uk.co.pelrevan.android.db.entities.Subject;
import uk.co.pelrevan.android.db.entities.SubmissionMethod;
import uk.co.pelrevan.android.db.entities.WebLink;

import app.base.ContentViewProvider;

/**
 * Homework editor view, filled in one call to bindAssignment that carries every field at once.
 */
public interface HomeworkView extends ContentViewProvider {
    void onCancel();

    /**
     * Argument order matters: many adjacent parameters share a type (Date, List,
     * LessonOccurrence), so a swapped argument still compiles. The editable and submittable flags
     * govern input, and homeworkMode picks the layout.
     */
    void bindAssignment(Assignment assignment, CharSequence title, CharSequence description, int duration, Date issuedDate, List issuedOnLessons, Date dueDate, List dueOnLessons, List classGroups, MarkingScheme markingScheme, List markingSchemes, Subject subject, SubmissionMethod submissionMethod, LessonOccurrence issuedLesson, LessonOccurrence dueLesson, List subjects, List submissionMethods, List webLinks, List attachments, List pendingAttachments, List sharedItems, List durationUnits, boolean editable, HomeworkPresenter.HomeworkMode homeworkMode, boolean submittable);

    TextView getDueLabel();

    void showAttachment(Uri uri);

    View getContentView();

    NestedScrollView getScrollView();

    void setSubject(String subject);

    TextView getTitleView();

    void setVisible(boolean visible);

    /**
     * The visible flag and the progress value are set together.
     */
    void setProgress(boolean visible, int progress);

    void showWebLink(WebLink webLink);

    void showError();

    /** Tells that the homework could not be saved. */
    void showSaveError();

    int getPosition();

    void setEnabled(boolean enabled);

    void setTitle(String title);

    void onRestoreState(Bundle state);

    void showAssignment(Assignment assignment);

    /**
     * Returns a boolean, which lets the caller tell whether a fallback was taken.
     */
    boolean fallback();

    View getView();

    void onEdit();

    void showList(List items);

    void onDelete();

    /**
     * Adds a single attachment to the view, unlike showList, which takes a whole list.
     */
    void addAttachment(Attachment attachment);

    TextView getDescriptionView();

    /** Called once the form has been laid out for the first time. */
    void onContentReady();

    /** Marks the homework as sent, so leaving the screen keeps no draft of it. */
    void setCompleted(boolean completed);

    /** The marking schemes the form was last bound with, and the one chosen among them. */
    List getMarkingSchemes();

    MarkingScheme getSelectedMarkingScheme();
}
