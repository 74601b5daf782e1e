/*
 * Declares the view model for a details screen that reads and writes many submissions at once. It
 * has nine setter and getter pairs for repositories, raw LiveData getters for the insight,
 * attachments, bookstore contents, homework trays, assignment, submissions and marking scheme, and
 * a LiveData for the result of updating submissions. Adding a comment reports through a
 * SingleLiveEvent instead. Retry methods take their keys and then a forceRefresh flag, and
 * submissions are loaded and updated by lists of ids.
 */
package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import java.util.List;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent;
import app.repository3.AssignmentRepository;
import app.repository3.AttachmentRepository2;
import app.repository3.SubmissionCommentRepository;
import app.repository3.SubmissionRepository;
import app.repository3.BookstoreContentIdsRepository;
import app.repository3.HomeworkTrayLoader;
import app.repository3.InsightLoader;
import app.repository3.MarkingSchemeRepository;

/**
 * Contract of the screen's view model: the code names it WorksetTeacherDetailsFragmentContract.ViewModel. The file
 * WorksetTeacherDetailsFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
@Keep
public interface WorksetTeacherDetailsFragmentContract {

    /**
     * Every member is abstract, so an implementation must supply all of them, plus whatever
     * FragmentViewModel declares.
     */
    @Keep
    interface ViewModel extends FragmentViewModel {
        void setAssignmentsRepository(AssignmentRepository assignmentsRepository);

        AssignmentRepository getAssignmentsRepository();

        void setAttachmentsRepository(AttachmentRepository2 attachmentsRepository);

        AttachmentRepository2 getAttachmentsRepository();

        /**
         * BookstoreContentsRepository is written with its package because this file does not
         * import it; the books slot takes it, while the contents slot takes
         * BookstoreContentIdsRepository.
         */
        void setBookstoreBooksRepository(app.repository3.BookstoreContentsRepository bookstoreBooksRepository);

        app.repository3.BookstoreContentsRepository getBookstoreBooksRepository();

        void setBookstoreContentsRepository(BookstoreContentIdsRepository bookstoreContentsRepository);

        BookstoreContentIdsRepository getBookstoreContentsRepository();

        void setHomeworkTraysRepository(HomeworkTrayLoader homeworkTraysRepository);

        HomeworkTrayLoader getHomeworkTraysRepository();

        void setInsightsRepository(InsightLoader insightsRepository);

        InsightLoader getInsightsRepository();

        void setMarkingSchemesRepository(MarkingSchemeRepository markingSchemesRepository);

        MarkingSchemeRepository getMarkingSchemesRepository();

        void setSubmissionCommentsRepository(SubmissionCommentRepository submissionCommentsRepository);

        SubmissionCommentRepository getSubmissionCommentsRepository();

        void setSubmissionsRepository(SubmissionRepository submissionsRepository);

        SubmissionRepository getSubmissionsRepository();

        /**
         * Raw LiveData: observers cast getValue's Object result to what the implementation posts,
         * and a wrong cast fails only at run time.
         */
        LiveData getInsight();

        LiveData getAttachments();

        LiveData getBookstoreContents();

        LiveData getHomeworkTrays();

        LiveData getAssignment();

        LiveData getSubmissions();

        LiveData getMarkingScheme();

        SingleLiveEvent getObservableAddComment();

        /**
         * The update result is a plain LiveData, not a SingleLiveEvent like
         * getObservableAddComment, so an observer that subscribes later still receives the last
         * value.
         */
        LiveData getObservableUpdateSubmissions();

        void retryAttachments(String assignmentType, List<Long> attachmentIds, boolean forceRefresh);

        /**
         * This takes a list of studentIds where the single-submission screens take one studentId;
         * the other parameters match WorksetDetailsFragmentContract.retrySubmission.
         */
        void retrySubmissions(long schoolId, String assignmentType, long assignmentId, String userType, long userId, String submissionStatus, List<Long> studentIds, boolean forceRefresh);

        /**
         * The insight is loaded by its own id alone, with no school or assignment key.
         */
        void retryInsight(long insightId, boolean forceRefresh);

        void retryBookstoreContents(List<Long> contentIds, boolean forceRefresh);

        void retryHomeworkTrays(String assignmentType, long assignmentId, List<Long> trayIds, boolean forceRefresh);

        void retryAssignment(String assignmentType, long assignmentId, boolean forceRefresh);

        void retryMarkingScheme(long markingSchemeId, boolean forceRefresh);

        /**
         * One grade and one comment go with the whole submissionIds list. The earlier parameters
         * match SubmissionEventsFragmentContract.updateSubmission, which takes a single
         * submissionId.
         */
        void updateSubmissions(long schoolId, long markingSchemeId, String assignmentType, long assignmentId, String userType, long userId, String status, List<Long> submissionIds, String grade, String comment);

        /**
         * Same ten parameters as addComment in the InsightDetails and SubmissionEvents contracts,
         * so each comment names one submissionId and one student.
         */
        void addComment(long schoolId, long submissionId, String text, String userType, long userId, String userName, long assignmentId, String assignmentType, long studentId, String studentName);
    }
}
