/*
 * Declares what the new-homework view model must offer. It has eight setter and getter pairs for
 * repositories, ten raw LiveData getters for the loaded assignment, draft, attachments, pick
 * lists, students and lesson occurrences, and three SingleLiveEvent getters, one for each write
 * method. Each retry method takes its own keys and then a forceRefresh flag. The interface fixes
 * only names and signatures. How a load reaches its getter, and in what order calls must come, is
 * left to the implementing class.
 */
package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import java.util.Date;
import java.util.List;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent;
import app.repository3.AssignmentRepository;
import app.repository3.SubjectsRepository;
import app.repository3.GradeRepository;
import app.repository3.SubmissionMethodsRepository;
import app.repository3.ClassGroupRepository;
import app.repository3.PostRepository;
import app.repository3.DueDateRepository;
import app.repository3.MarkingSchemeRepository;

/**
 * Contract of the screen's view model: the code names it NewHomeworkFragmentContract.ViewModel. The file
 * NewHomeworkFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
@Keep
public interface NewHomeworkFragmentContract {

    /**
     * Every member here is abstract, so an implementation must supply all of them, plus whatever
     * FragmentViewModel declares.
     */
    @Keep
    interface ViewModel extends FragmentViewModel {
        /**
         * Each slot takes the type in its signature, not the one its name suggests: users holds a
         * PostRepository, attachments a GradeRepository and lesson occurrences a
         * DueDateRepository.
         */
        void setUsersRepository(PostRepository usersRepository);

        PostRepository getUsersRepository();

        void setAssignmentsRepository(AssignmentRepository assignmentsRepository);

        AssignmentRepository getAssignmentsRepository();

        void setAttachmentsRepository(GradeRepository attachmentsRepository);

        GradeRepository getAttachmentsRepository();

        void setClassGroupsRepository(ClassGroupRepository classGroupsRepository);

        ClassGroupRepository getClassGroupsRepository();

        void setSubjectsRepository(SubjectsRepository subjectsRepository);

        SubjectsRepository getSubjectsRepository();

        void setMarkingSchemesRepository(MarkingSchemeRepository markingSchemesRepository);

        MarkingSchemeRepository getMarkingSchemesRepository();

        void setSubmissionMethodsRepository(SubmissionMethodsRepository submissionMethodsRepository);

        SubmissionMethodsRepository getSubmissionMethodsRepository();

        void setLessonOccurrencesRepository(DueDateRepository lessonOccurrencesRepository);

        DueDateRepository getLessonOccurrencesRepository();

        /**
         * These getters return raw LiveData, so getValue yields Object and observers must cast to
         * whatever the implementation posts; a wrong cast fails only at run time with
         * ClassCastException.
         */
        LiveData getAssignment();

        LiveData getAttachments();

        LiveData getAssignmentDraft();

        LiveData getSubjects();

        LiveData getClassGroups();

        LiveData getMarkingSchemes();

        LiveData getSubmissionMethods();

        LiveData getStudents();

        /**
         * Issued-on and due-on occurrences have separate getters, though both are loaded by the
         * same classGroupId and Date arguments below.
         */
        LiveData getIssuedOnLessonOccurrences();

        LiveData getDueOnLessonOccurrences();

        SingleLiveEvent getObservableCreateAssignment();

        SingleLiveEvent getObservableCreateAssignmentDraft();

        SingleLiveEvent getObservableUpdateAssignment();

        /**
         * An assignment is keyed by its type string together with its id, not by the id alone.
         */
        void retryAssignment(String assignmentType, long assignmentId, boolean forceRefresh);

        /**
         * Drafts are looked up by a string key, not a numeric id.
         */
        void retryAssignmentDraft(String draftKey, boolean forceRefresh);

        void retrySubjects(boolean forceRefresh);

        void retryClassGroups(boolean forceRefresh);

        /**
         * Students are requested by a list of class group ids, so one call can cover several
         * groups.
         */
        void retryStudents(List<Long> classGroupIds, boolean forceRefresh);

        void retryMarkingSchemes(boolean forceRefresh);

        void retrySubmissionMethods(boolean forceRefresh);

        void retryIssuedOnLessonOccurrences(long classGroupId, Date date, boolean forceRefresh);

        void retryDueOnLessonOccurrences(long classGroupId, Date date, boolean forceRefresh);

        void retryAttachments(String assignmentType, List<Long> attachmentIds, boolean forceRefresh);

        /**
         * Unlike the two calls below, a draft takes no assignmentId and no webLinkIds; its other
         * fields come in the same order.
         */
        void createAssignmentDraft(long schoolId, String assignmentType, String title, String description, long subjectId, String subject, String classYear, String classGroupName, String purpose, long markingSchemeId, String submissionType, long submissionMethodId, double duration, String durationUnit, Date issuedOn, long issuedOnLessonId, Date dueOn, long dueOnLessonId, List<Long> classGroupIds, List<Long> studentIds, List<Long> teacherIds, List<Long> attachmentIds);

        /**
         * This has the same parameter list as updateAssignment. The arguments are positional, and
         * many share a type: swapping issuedOnLessonId and dueOnLessonId, or issuedOn and dueOn,
         * still compiles and would silently send the wrong lesson or date.
         */
        void createAssignment(long assignmentId, long schoolId, String assignmentType, String title, String description, long subjectId, String subject, String classYear, String classGroupName, String purpose, long markingSchemeId, String submissionType, long submissionMethodId, double duration, String durationUnit, Date issuedOn, long issuedOnLessonId, Date dueOn, long dueOnLessonId, List<Long> classGroupIds, List<Long> studentIds, List<Long> teacherIds, List<Long> attachmentIds, List<Long> webLinkIds);

        void updateAssignment(long assignmentId, long schoolId, String assignmentType, String title, String description, long subjectId, String subject, String classYear, String classGroupName, String purpose, long markingSchemeId, String submissionType, long submissionMethodId, double duration, String durationUnit, Date issuedOn, long issuedOnLessonId, Date dueOn, long dueOnLessonId, List<Long> classGroupIds, List<Long> studentIds, List<Long> teacherIds, List<Long> attachmentIds, List<Long> webLinkIds);
    }
}
