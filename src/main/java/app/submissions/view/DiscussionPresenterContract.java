package app.submissions.view;

import com.priritec.workset.ui.fragments.contracts.DiscussionFragmentContract;
import com.priritec.workset.ui.fragments.strategies.FragmentViewStrategy;

import java.util.ArrayList;

import app.state.SessionState;

/**
 * Discussion presenter; the items, hasMore paging flag and id describe the thread being shown.
 */
public interface DiscussionPresenterContract extends SessionState {
    void attachView(DiscussionView discussionView);

    void bindViewModel(DiscussionFragmentContract.ViewModel viewModel);

    ArrayList getItems();

    /**
     * A true result means more items remain to load after those already in getItems.
     */
    boolean hasMore();

    long getId();

    void setId(long id);

    boolean isRefreshing();

    FragmentViewStrategy getStrategy();

    /**
     * The strategy object chooses how the fragment's content is displayed.
     */
    void setStrategy(FragmentViewStrategy fragmentViewStrategy);

    void setTitle(String title);

    void setBusy(boolean busy);

    void setVisible(boolean visible);

    boolean isLoading();

    void setLoading(boolean loading);

    boolean isEmpty();

    void setEnabled(boolean enabled);
}
