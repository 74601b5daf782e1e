package fragmentargs;

import app.base2.SchoolView;

/**
 * The base of a screen fragment's own contract, as its views and listeners read the fragment: the
 * host screen it is shown in (the activity's SchoolView), and the loading flag the screen is told.
 */
public interface BaseFragmentContract extends HostFragment {

    default SchoolView getHostScreen() {
        return getSchoolHost();
    }

    void setLoading(boolean loading);
}
