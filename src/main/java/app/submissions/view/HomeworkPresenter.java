/*
 * Presenter contract, extending SessionState, for a homework form. It holds the Assignment and
 * each of its fields: title, description, subject, class groups, marking scheme, submission
 * method, issued and due dates and lessons, duration unit, weight, web links, attachments and a
 * SharedItem. It also holds loading, saving, online and modified state. attachView links a
 * HomeworkView and bindViewModel links a NewHomeworkFragmentContract.ViewModel. Attachments,
 * subjects and class groups are pushed to the view with an animate flag. A HomeworkMode and an
 * ActionRouter.AssignmentMode are held side by side.
 */
package app.submissions.view;

import com.priritec.workset.ui.fragments.contracts.NewHomeworkFragmentContract;

import java.util.Date;
import java.util.List;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import app.state.SessionState;
import app.routing.ActionRouter;

import uk.co.pelrevan.android.db.entities.Assignment;
import uk.co.pelrevan.android.db.entities.Attachment;
import uk.co.pelrevan.android.db.entities.ClassGroup;
import uk.co.pelrevan.android.db.entities.LessonOccurrence;
import uk.co.pelrevan.android.db.entities.MarkingScheme;
import uk.co.pelrevan.android.db.entities.Subject;
import uk.co.pelrevan.android.db.entities.SubmissionMethod;
import uk.co.pelrevan.android.db.entities.WebLink;
import uk.co.pelrevan.android.models.DurationUnit;
import uk.co.pelrevan.android.models.SharedItem;

public interface HomeworkPresenter extends SessionState {
    List getAttachments();

    void showAttachments(List attachments, boolean animate);

    void setEnabled(boolean enabled);

    Subject getSubject();

    void setClassGroups(List classGroups);

    String getTitleText();

    SubmissionMethod getSubmissionMethod();

    LessonOccurrence getDueLessonOccurrence();

    void addWebLink(WebLink webLink);

    boolean isValid();

    void showSubjects(List subjects, boolean animate);

    /**
     * Overloaded: this form takes only the subject, and the one further down also takes a notify
     * flag, so a call picks its overload by arity.
     */
    void setSubject(Subject subject);

    /**
     * Takes a String; the CharSequence overload also needs a notify flag, so a String with no flag
     * lands here.
     */
    void setDescription(String description);

    void removeWebLink(WebLink webLink);

    void attachView(HomeworkView homeworkView);

    MarkingScheme getMarkingScheme();

    @Override
    boolean isNew();

    CharSequence getDisplayTitle();

    /**
     * Sets the HomeworkMode with an animate flag, which getHomeworkMode reads. setMode with an
     * ActionRouter.AssignmentMode is a separate overload whose type getMode returns.
     */
    void setMode(HomeworkMode homeworkMode, boolean animate);

    boolean isEditable();

    List getClassGroups();

    /** The teacher's class groups, the ones the class picker offers. */
    List getAvailableClassGroups();

    void setDueLessonOccurrence(LessonOccurrence lessonOccurrence, boolean notify);

    List getWebLinks();

    List getSubjects();

    @Override
    void setActive(boolean active);

    /**
     * setTitle has two overloads: this one takes a CharSequence and a notify flag, the other a
     * String alone. getTitle returns a CharSequence, and getTitleText returns a String.
     */
    void setTitle(CharSequence title, boolean notify);

    void setSubject(Subject subject, boolean notify);

    boolean isSaving();

    LessonOccurrence getIssuedLessonOccurrence();

    void setDueDate(Date dueDate, boolean notify);

    boolean isRepeating();

    int getPosition();

    void setWebLinks(List webLinks);

    void setIssuedLessonOccurrence(LessonOccurrence lessonOccurrence, boolean notify);

    void showLoading(boolean loading, boolean animate);

    void setDurationUnit(DurationUnit durationUnit);

    List getSubmissionMethods();

    boolean isSubmittable();

    void setSubmittable(boolean submittable);

    boolean isLoading();

    void setLoading(boolean loading);

    void setSubmissionMethod(SubmissionMethod submissionMethod, boolean notify);

    String getDescription();

    void setRepeating(boolean repeating);

    void setInputEnabled(boolean enabled);

    void addAttachment(Attachment attachment);

    void setIssuedDate(Date issuedDate, boolean notify);

    boolean isEmpty();

    void setProgress(int progress, boolean notify);

    void setMarkingScheme(MarkingScheme markingScheme, boolean notify);

    void setDescription(CharSequence description, boolean notify);

    /**
     * A second attachments getter beside getAttachments, as getWebLinksList is beside getWebLinks;
     * all four return raw Lists.
     */
    List getAttachmentsList();

    void setMode(ActionRouter.AssignmentMode assignmentMode);

    Assignment getAssignment();

    List getDueOnLessonOccurrences();

    List getIssuedOnLessonOccurrences();

    ActionRouter.AssignmentMode getMode();

    CharSequence getTitle();

    void setTitle(String title);

    void bindViewModel(NewHomeworkFragmentContract.ViewModel viewModel);

    DurationUnit getDurationUnit();

    HomeworkMode getHomeworkMode();

    Date getDueDate();

    void showClassGroups(List classGroups, boolean animate);

    void setVisible(boolean visible);

    void setSaving(boolean saving);

    void setAssignment(Assignment assignment);

    void setSubmissionEnabled(boolean enabled);

    SharedItem getSharedItem();

    List getWebLinksList();

    boolean isSharedItemEmpty();

    Date getIssuedDate();

    void setWeight(double weight);

    void selectAttachment(Attachment attachment);

    double getWeight();

    void setClassGroup(ClassGroup classGroup);

    void setId(long id);

    void setSharedItem(SharedItem sharedItem);

    void setModified(boolean modified);

    void setDataAccessId(long dataAccessId);

    /** Asks the form to start from a clean draft rather than resume a previous one. */
    void setResetDraftState(boolean resetDraftState);

    /** True once the class groups were picked on the selection screen. */
    boolean getClassGroupsSelected();

    void setClassGroupsSelected(boolean classGroupsSelected);

    /** Sets the form back to its opening state. */
    void initialize();

    /** Loads the lists that the form's pickers offer. */
    void loadData();

    boolean isOnline();

    void setOnline(boolean online);

    /** True while the form is laid out and not loading. */
    boolean isViewVisible();

    public enum HomeworkMode {
        DEFAULT,
        DESCRIPTION;

        /**
         * ENTRIES holds the constants as a Kotlin EnumEntries list in declaration order; being
         * private, only the enum reads it.
         */
        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

        private HomeworkMode() {
        }
    }

    public enum SubmissionSource {
        /**
         * Each label differs from the constant's name(), so name() and getLabel() are not
         * interchangeable; for example, CAMERA gives "CAMERA" from name() but "Camera" from
         * getLabel().
         */
        CAMERA("Camera"),
        FILE("File"),
        SMHW_DRIVE("SMHW Drive");

        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
        private final String label;

        private SubmissionSource(final String label) {
            this.label = label;
        }

        public final String getLabel() {
            return this.label;
        }
    }
}
