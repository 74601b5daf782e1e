package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent;
import app.repository3.DiscussionCommentRepository;
import app.repository3.RepositoryResult;
import com.priritec.workset.ui.fragments.models.data.DiscussionItem;
import java.util.List;

/**
 * Contract of the screen's view model: the code names it DiscussionFragmentContract.ViewModel. The file
 * DiscussionFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
@Keep
public interface DiscussionFragmentContract {

    @Keep
    interface ViewModel extends FragmentViewModel {
        void setRepository(DiscussionCommentRepository repository);

        DiscussionCommentRepository getRepository();

        /** The task's comments, as the discussion list draws them. */
        LiveData<RepositoryResult<List<DiscussionItem>>> getDataSet();

        /**
         * A SingleLiveEvent, unlike plain LiveData, is meant to deliver each result to an observer
         * just once.
         */
        SingleLiveEvent getObservableAddDiscussionComment();

        /**
         * Loads the comments of task discussionId for the data access id schoolId (the presenter hands
         * them in the order of its task id and data access id); a boxed Long, unlike addDiscussionComment.
         */
        void retry(long discussionId, Long schoolId, boolean forceRefresh);

        /**
         * Takes a primitive discussion id, so a comment always targets an existing discussion.
         */
        void addDiscussionComment(long schoolId, long discussionId, String text);
    }
}
