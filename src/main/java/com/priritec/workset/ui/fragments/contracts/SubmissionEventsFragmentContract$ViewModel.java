/*
 * Defines a fragment view model contract that holds six repositories through getter and setter
 * pairs. It loads an assignment, a marking scheme and a submission as LiveData, each with its own
 * retry method. Its write actions are updateSubmission, addComment and addSubmissionVersion. A
 * plain LiveData getter sits next to updateSubmission, and SingleLiveEvent getters sit next to the
 * add actions.
 */
package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import java.util.List;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent;

import app.repository3.AssignmentRepository;
import app.repository3.BadgesRepository;
import app.repository3.SubmissionCommentRepository;
import app.repository3.SubmissionVersionRepository;
import app.repository3.SubmissionRepository;
import app.repository3.MarkingSchemeRepository;

@Keep
public interface SubmissionEventsFragmentContract$ViewModel extends FragmentViewModel
{
    void setSubmissionCommentsRepository(SubmissionCommentRepository submissionCommentsRepository);

    SubmissionCommentRepository getSubmissionCommentsRepository();

    void setSubmissionVersionsRepository(SubmissionVersionRepository submissionVersionsRepository);

    SubmissionVersionRepository getSubmissionVersionsRepository();

    void setSubmissionsRepository(SubmissionRepository submissionsRepository);

    SubmissionRepository getSubmissionsRepository();

    void setBadgesRepository(BadgesRepository badgesRepository);

    BadgesRepository getBadgesRepository();

    void setMarkingSchemesRepository(MarkingSchemeRepository markingSchemesRepository);

    MarkingSchemeRepository getMarkingSchemesRepository();

    void setAssignmentsRepository(AssignmentRepository assignmentsRepository);

    AssignmentRepository getAssignmentsRepository();

    LiveData getAssignment();

    SingleLiveEvent getObservableAddSubmissionVersion();

    SingleLiveEvent getObservableAddComment();

    LiveData getMarkingScheme();

    LiveData getSubmission();

    /**
     * Unlike the two SingleLiveEvent getters, this is plain LiveData, which replays its latest
     * value to an observer that subscribes later.
     */
    LiveData getObservableUpdateSubmission();

    /**
     * Marking schemes are looked up by id alone.
     */
    void retryMarkingScheme(long markingSchemeId, boolean forceRefresh);

    void retryAssignment(String assignmentType, long assignmentId, boolean forceRefresh);

    /**
     * Finds a submission by seven keys: school id, assignment type and id, user type and id, a
     * status String and a student id, followed by forceRefresh. The two type Strings and the five
     * longs can each be swapped without a compile error.
     */
    void retrySubmission(long schoolId, String assignmentType, long assignmentId, String userType, long userId, String submissionStatus, long studentId, boolean forceRefresh);

    /**
     * Sends a status, grade and comment as Strings for one submissionId, with markingSchemeId
     * passed beside them.
     */
    void updateSubmission(long schoolId, long markingSchemeId, String assignmentType, long assignmentId, String userType, long userId, String status, long submissionId, String grade, String comment);

    /**
     * Has the same ten-parameter list, in the same order, as addComment in the insight details and
     * teacher details contracts.
     */
    void addComment(long schoolId, long submissionId, String text, String userType, long userId, String userName, long assignmentId, String assignmentType, long studentId, String studentName);

    /**
     * isSubmitted gives the version's status, submitted or not submitted; the request carries no
     * lateness or teacher notification, so isLate and notifyTeacher are not sent. The result is
     * reported through getObservableAddSubmissionVersion.
     */
    void addSubmissionVersion(long schoolId, long submissionId, String text, String userType, long userId, String userName, long assignmentId, List<Long> attachmentIds, String assignmentType, boolean isSubmitted, boolean isLate, boolean notifyTeacher);
}
