package fragmentargs;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import app.base2.SchoolView;
import java.util.List;
import uk.co.pelrevan.android.models.School;
import uk.co.pelrevan.android.ui.actions.ActionCallback;

/**
 * The school search screen (sign-in and settings) as its results view and listeners see it: the
 * search field, the search presenter, the pending loading callback, and the chosen school, which
 * the fragment hands on to its activity. The several names the listeners read for one thing are
 * defaults over the one the fragment gives.
 */
public interface HostFragment2 extends HostFragment {

    /** The fragment's activity; BaseAppFragment gives it. */
    FragmentActivity getHostActivity();

    /** The hosting activity as a screen host (keyboard, navigation, context). */
    default SchoolView hostScreen() {
        return getSchoolView();
    }

    default Context hostContext() {
        return getContext();
    }

    /** The view holding the search field; null before the view exists. */
    SearchField getSearchView();

    default SearchField getProvider() {
        return getSearchView();
    }

    /** Runs the search and holds its results and loading flag. */
    SearchPresenter getPresenter();

    default SearchPresenter getSearchRepository() {
        return getPresenter();
    }

    default SearchPresenter getViewModel() {
        return getPresenter();
    }

    /** The delayed loading callback that the view cancels before it shows or hides the loader. */
    Runnable loadingRunnable();

    /** Takes the result code of a failed search; null when nothing handles it. */
    ResultCodeHandler resultHandler();

    /** Takes the request that the screen hands on to the activity. */
    default ActionCallback getActionCallback() {
        return getSchoolView();
    }

    /** Opens the chosen school. */
    void openSchool(School school);

    default void showSchool(School school) {
        openSchool(school);
    }

    interface SearchPresenter {
        boolean isLoading();

        void setLoading(boolean loading);

        default boolean isSearching() {
            return isLoading();
        }

        default void setSearching(boolean searching) {
            setLoading(searching);
        }

        /** Replaces the shown results; append adds them after the ones shown. */
        void setResults(List<Object> results, boolean append);

        default void setItems(List<Object> items, boolean append) {
            setResults(items, append);
        }

        default void updateResults(List<Object> results, boolean append) {
            setResults(results, append);
        }

        void search(String query);
    }

    interface ResultCodeHandler {
        void handleResultCode(String resultCode);
    }
}
