package fragmentargs;

import contracts.SchoolSearchContract;
import uk.co.pelrevan.android.models.School;

/**
 * The settings screen's school search fragment: a HostFragment2 that names its presenter, its
 * pending hide callback and the chosen school in its own words.
 */
public interface SchoolSearchHost extends HostFragment2 {

    SchoolSearchContract getSearchPresenter();

    /** Ends a refresh that is still running; the fragment posts it and removes it again. */
    Runnable getHideSearchRunnable();

    /** Hands the chosen school on to the activity. */
    void onSchoolSelected(School school);

    @Override
    default SearchPresenter getPresenter() {
        return getSearchPresenter();
    }

    @Override
    default Runnable loadingRunnable() {
        return getHideSearchRunnable();
    }

    /** Its search view shows a failed search's result code itself. */
    @Override
    default ResultCodeHandler resultHandler() {
        return null;
    }

    @Override
    default void openSchool(School school) {
        onSchoolSelected(school);
    }
}
