/*
 * Defines a fragment view model contract with a settable DiscussionsRepository, a LiveData data
 * set reloaded per school and discussion, a comment action, and a SingleLiveEvent getter placed
 * beside that action.
 */
package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent;

import repositories.DiscussionsRepository;

@Keep
public interface DiscussionFragmentContract$ViewModel extends FragmentViewModel
{
    void setRepository(DiscussionsRepository repository);

    DiscussionsRepository getRepository();

    LiveData getDataSet();

    SingleLiveEvent getObservableAddDiscussionComment();

    /**
     * discussionId is a boxed Long here, so it can be null, while addDiscussionComment takes a
     * primitive long.
     */
    void retry(long schoolId, Long discussionId, boolean forceRefresh);

    void addDiscussionComment(long schoolId, long discussionId, String text);
}
