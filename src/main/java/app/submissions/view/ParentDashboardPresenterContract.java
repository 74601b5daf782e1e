package app.submissions.view;

import com.priritec.workset.ui.fragments.contracts.ParentDashboardFragmentContract;

import app.notification.NotificationData;
import app.state.SessionState;

/**
 * Parent dashboard presenter; the NotificationData strategy is kept and returned by getStrategy.
 */
public interface ParentDashboardPresenterContract extends SessionState {
    void attachView(ListView listView);

    long getId();

    void setId(long id);

    boolean isLoading();

    void setLoading(boolean loading);

    boolean isEmpty();

    void setEnabled(boolean enabled);

    /**
     * The value set here is the one getStrategy returns.
     */
    void setStrategy(NotificationData notificationData);

    void bindViewModel(ParentDashboardFragmentContract.ViewModel viewModel);

    NotificationData getStrategy();
}
