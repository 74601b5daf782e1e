package app.notifications;

import com.priritec.notificationcentre.ui.fragments.contracts.NotificationCentreFragmentContract;

import app.notifications.views.NotificationCentrePresenter;
import app.notifications.views.NotificationCentreView;
import fragmentargs.FragmentContract;

/**
 * Exposes a view model; getListState supplies the presenter and getDetailState the view.
 */
public interface NotificationCentreFragmentContract extends FragmentContract {
    NotificationCentreFragmentContract.ViewModel getViewModel();

    NotificationCentrePresenter getListState();

    NotificationCentreView getDetailState();
}
