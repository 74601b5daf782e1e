package app.submissions.view;

import com.priritec.workset.ui.fragments.contracts.DiscussionFragmentContract;
import com.priritec.workset.ui.fragments.strategies.FragmentViewStrategy;

import java.util.ArrayList;

import app.state.ConnectionSource;

/**
 * Discussion presenter; the items, hasMore paging flag and id describe the thread being shown.
 * The thread's id is the task's (its discussion id); the fragment's visibility flag is the busy flag.
 */
public interface DiscussionPresenterContract extends ConnectionSource {
    void attachView(DiscussionView discussionView);

    void bindViewModel(DiscussionFragmentContract.ViewModel viewModel);

    ArrayList getItems();

    /**
     * A true result means more items remain to load after those already in getItems.
     */
    boolean hasMore();

    long getId();

    void setId(long id);

    default boolean isRefreshing() {
        return isBusy();
    }

    boolean isBusy();

    boolean isAutoRefresh();

    void setAutoRefresh(boolean autoRefresh);

    /** Loads the thread again (from the store while it is fresh). */
    void refresh();

    void unload();

    /** Starts observing the view model once the view exists. */
    void onViewCreated();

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
