package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import java.util.List;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent;
import app.repository3.SubmissionCommentRepository;
import app.repository3.RepositoryResult;
import app.repository3.UserRepositoryImpl;

/**
 * Contract of the screen's view model: the code names it InsightDetailsFragmentContract.ViewModel. The file
 * InsightDetailsFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
@Keep
public interface InsightDetailsFragmentContract {

    @Keep
    interface ViewModel extends FragmentViewModel {
        void setSubmissionCommentsRepository(SubmissionCommentRepository submissionCommentsRepository);

        SubmissionCommentRepository getSubmissionCommentsRepository();

        void setUsersRepository(UserRepositoryImpl usersRepository);

        UserRepositoryImpl getUsersRepository();

        LiveData<RepositoryResult<?>> getDataSet();

        SingleLiveEvent getObservableAddComment();

        /**
         * Loads data for the given user type and list of user ids; forceRefresh true requests fresh
         * data.
         */
        void retry(String userType, List<Long> userIds, boolean forceRefresh);

        /**
         * Carries the names as well as the ids of the author and the student, so nothing needs looking
         * up separately.
         */
        void addComment(long schoolId, long submissionId, String text, String userType, long userId, String userName, long assignmentId, String assignmentType, long studentId, String studentName);
    }
}
