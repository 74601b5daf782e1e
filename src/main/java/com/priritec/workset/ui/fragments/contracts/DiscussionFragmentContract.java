package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent;
import app.repository3.DiscussionCommentRepository;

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

        LiveData getDataSet();

        /**
         * A SingleLiveEvent, unlike plain LiveData, is meant to deliver each result to an observer
         * just once.
         */
        SingleLiveEvent getObservableAddDiscussionComment();

        /**
         * discussionId is a boxed Long here, so unlike addDiscussionComment it can be null.
         */
        void retry(long schoolId, Long discussionId, boolean forceRefresh);

        /**
         * Takes a primitive discussion id, so a comment always targets an existing discussion.
         */
        void addDiscussionComment(long schoolId, long discussionId, String text);
    }
}
