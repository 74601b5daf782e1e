/*
 * Declares what the details view model must offer. It has ten setter and getter pairs for
 * repositories, six raw LiveData getters for attachments, bookstore contents, homework trays,
 * quiz, submission and the workset item, and one SingleLiveEvent for adding a submission version.
 * Retry methods end with a forceRefresh flag after their own keys. Two methods take a picked
 * file's Uri: one records a local version, and the other takes the Attachment that the upload
 * produced.
 */
package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;
import android.net.Uri;
import androidx.lifecycle.LiveData;
import app.quiz.submissions.QuizSubmissionQuestionSource;
import java.util.List;
import uk.co.pelrevan.android.db.entities.Attachment;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent;
import app.repository3.AssignmentRepository;
import app.repository3.AttachmentRepository2;
import app.repository3.BadgesRepository;
import app.repository3.SubmissionVersionRepository;
import app.repository3.SubmissionRepository;
import app.repository3.BookstoreContentsRepository;
import app.repository3.BookstoreContentIdsRepository;
import app.repository3.ToDoItemRepository;
import app.repository3.HomeworkTrayLoader;

/**
 * Contract of the screen's view model: the code names it WorksetDetailsFragmentContract.ViewModel. The file
 * WorksetDetailsFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
@Keep
public interface WorksetDetailsFragmentContract {

    /**
     * All members are abstract; the quiz question source pair at the end is as required as the
     * repository pairs above it.
     */
    @Keep
    interface ViewModel extends FragmentViewModel {
        void setAssignmentsRepository(AssignmentRepository assignmentsRepository);

        AssignmentRepository getAssignmentsRepository();

        void setAttachmentsRepository(AttachmentRepository2 attachmentsRepository);

        AttachmentRepository2 getAttachmentsRepository();

        void setBadgesRepository(BadgesRepository badgesRepository);

        BadgesRepository getBadgesRepository();

        /**
         * The books slot holds a BookstoreContentsRepository and the contents slot a
         * BookstoreContentIdsRepository; since the types differ, mixing them up will not compile.
         */
        void setBookstoreBooksRepository(BookstoreContentsRepository bookstoreBooksRepository);

        BookstoreContentsRepository getBookstoreBooksRepository();

        void setBookstoreContentsRepository(BookstoreContentIdsRepository bookstoreContentsRepository);

        BookstoreContentIdsRepository getBookstoreContentsRepository();

        void setHomeworkTraysRepository(HomeworkTrayLoader homeworkTraysRepository);

        HomeworkTrayLoader getHomeworkTraysRepository();

        void setSubmissionsRepository(SubmissionRepository submissionsRepository);

        SubmissionRepository getSubmissionsRepository();

        void setSubmissionVersionsRepository(SubmissionVersionRepository submissionVersionsRepository);

        SubmissionVersionRepository getSubmissionVersionsRepository();

        void setTodosRepository(ToDoItemRepository todosRepository);

        ToDoItemRepository getTodosRepository();

        /**
         * Raw LiveData: getValue returns Object, so observers cast it themselves, and a mismatch
         * only shows at run time.
         */
        LiveData getAttachments();

        LiveData getBookstoreContents();

        LiveData getHomeworkTrays();

        LiveData getQuiz();

        LiveData getSubmission();

        LiveData getWorksetItem();

        SingleLiveEvent getObservableAddSubmissionVersion();

        void retryAttachments(String assignmentType, List<Long> attachmentIds, boolean forceRefresh);

        /**
         * The quiz is keyed by quizId and attempt, with questionCount, includeAnswers and
         * questionIds passed alongside; attempt and questionCount are both int, so swapping them
         * still compiles.
         */
        void retryQuiz(long quizId, int attempt, int questionCount, boolean includeAnswers, List<Long> questionIds, boolean forceRefresh);

        /**
         * Same parameters, in the same order, as SubmissionEventsFragmentContract.retrySubmission,
         * with a single studentId.
         */
        void retrySubmission(long schoolId, String assignmentType, long assignmentId, String userType, long userId, String submissionStatus, long studentId, boolean forceRefresh);

        /**
         * Unlike CustomTodoItemFragmentContract.retryWorksetItem, this one also takes an itemType
         * string.
         */
        void retryWorksetItem(long schoolId, long worksetItemId, String itemType, boolean forceRefresh);

        void retryBookstoreContents(List<Long> contentIds, boolean forceRefresh);

        void retryHomeworkTrays(String assignmentType, long assignmentId, List<Long> trayIds, boolean forceRefresh);

        /**
         * The fileUri passed here is what ties this local version to the later
         * onSubmissionFileUploaded call for the same file.
         */
        void addLocalSubmissionVersion(long submissionId, long assignmentId, Uri fileUri);

        /**
         * The picked file at fileUri is uploaded as file: its local version is sent with it.
         */
        void onSubmissionFileUploaded(Uri fileUri, Attachment file);

        /**
         * This slot takes a QuizSubmissionQuestionSource, not a type from the repository package.
         */
        void setQuizSubmissionQuestionsRepository(QuizSubmissionQuestionSource quizSubmissionQuestionSource);

        QuizSubmissionQuestionSource getQuizSubmissionQuestionsRepository();
    }
}
