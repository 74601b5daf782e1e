package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import java.util.List;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent;

import repositories.AssignmentsRepository;
import repositories.BadgesRepository;
import repositories.SubmissionCommentsRepository;
import repositories.SubmissionVersionsRepository;
import repositories.SubmissionsRepository;
import repositories.MarkingSchemesRepository;

@Keep
public interface SubmissionEventsFragmentContract$ViewModel extends FragmentViewModel
{
    void setSubmissionCommentsRepository(SubmissionCommentsRepository submissionCommentsRepository);

    SubmissionCommentsRepository getSubmissionCommentsRepository();

    void setSubmissionVersionsRepository(SubmissionVersionsRepository submissionVersionsRepository);

    SubmissionVersionsRepository getSubmissionVersionsRepository();

    void setSubmissionsRepository(SubmissionsRepository submissionsRepository);

    SubmissionsRepository getSubmissionsRepository();

    void setBadgesRepository(BadgesRepository badgesRepository);

    BadgesRepository getBadgesRepository();

    void setMarkingSchemesRepository(MarkingSchemesRepository markingSchemesRepository);

    MarkingSchemesRepository getMarkingSchemesRepository();

    void setAssignmentsRepository(AssignmentsRepository assignmentsRepository);

    AssignmentsRepository getAssignmentsRepository();

    LiveData getAssignment();

    SingleLiveEvent getObservableAddSubmissionVersion();

    SingleLiveEvent getObservableAddComment();

    LiveData getMarkingScheme();

    LiveData getSubmission();

    /**
     * Plain LiveData, unlike the add events, which are SingleLiveEvents, so it holds the latest
     * value for each new observer.
     */
    LiveData getObservableUpdateSubmission();

    void retryMarkingScheme(long markingSchemeId, boolean forceRefresh);

    void retryAssignment(String assignmentType, long assignmentId, boolean forceRefresh);

    /**
     * The submission is picked out by school, assignment, user, status and student; forceRefresh
     * true skips reuse.
     */
    void retrySubmission(long schoolId, String assignmentType, long assignmentId, String userType, long userId, String submissionStatus, long studentId, boolean forceRefresh);

    /**
     * The marking scheme id goes along with the grade; status, grade and comment are set on a
     * single submission.
     */
    void updateSubmission(long schoolId, long markingSchemeId, String assignmentType, long assignmentId, String userType, long userId, String status, long submissionId, String grade, String comment);

    void addComment(long schoolId, long submissionId, String text, String userType, long userId, String userName, long assignmentId, String assignmentType, long studentId, String studentName);

    /**
     * The flags isSubmitted, isLate and notifyTeacher are passed as given; the result is reported
     * through getObservableAddSubmissionVersion.
     */
    void addSubmissionVersion(long schoolId, long submissionId, String text, String userType, long userId, String userName, long assignmentId, List<Long> attachmentIds, String assignmentType, boolean isSubmitted, boolean isLate, boolean notifyTeacher);
}
