package profile;

import com.priritec.fensadex.ui.fragments.contracts.FensaDexFragmentContract;

import app.state.StateView;

import uk.co.pelrevan.android.models.Profile;

/**
 * Classes list view that also holds a reference to the profile view through attachView.
 */
public interface ClassesView extends StateView {
    void setRefreshing(boolean loading);

    void showClasses(FensaDexFragmentContract.ViewModel viewModel);
    /**
     * Reports whether a class is currently selected, so callers can branch on that state.
     */
    boolean hasClassSelection();

    Profile getProfile();

    void attachView(ProfileView profileView);
}
