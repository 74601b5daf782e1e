/*
 * Fragment contract that gives the notification centre's host its view model, presenter and view,
 * plus a view setter, argument access, a notifications toggle and string lookup by resource id.
 */
package app.notifications;

import app.base2.SchoolView;
import app.notifications.views.NotificationCentreView;
import contracts.NotificationCentrePresenterContract;
import fragmentargs.FragmentContract;
import app.navigation2.FeatureAccessArgs2;

/**
 * Exposes a view model; getListState supplies the presenter and getDetailState the view (the
 * fragment's events and reasons repositories).
 */
public interface NotificationCentreFragmentContract extends FragmentContract {
    /**
     * The type is written out in full because the simple name here would resolve to this
     * interface, not to the other package's contract that declares ViewModel.
     */
    com.priritec.notificationcentre.ui.fragments.contracts.NotificationCentreFragmentContract.ViewModel getViewModel();

    NotificationCentrePresenterContract getEventsRepository();

    NotificationCentreView getReasonsRepository();

    /**
     * This default only delegates, so an implementer supplies getEventsRepository alone, and both
     * names return the same object.
     */
    default NotificationCentrePresenterContract getListState() {
        return getEventsRepository();
    }

    /**
     * The view uses the same delegation: this returns exactly what getReasonsRepository returns.
     */
    default NotificationCentreView getDetailState() {
        return getReasonsRepository();
    }

    void setView(NotificationCentreView view);

    FeatureAccessArgs2 getArgumentsIntent();

    void setNotificationsEnabled(boolean enabled);

    String getString(int resId);

    /**
     * Returns the inherited getHostCallbacks result, typed as a SchoolView.
     */
    default SchoolView getActivityHost() {
        return getHostCallbacks();
    }
}
