/*
 * A view contract that toggles a refreshing indicator, shows a view model, reports class selection
 * and the profile, attaches a ProfileView and controls premium messaging.
 */
package profile;

import com.priritec.fensadex.ui.fragments.contracts.FensaDexFragmentContract;

import app.state.ConnectionSource;

import uk.co.pelrevan.android.models.Profile;

public interface ClassesView extends ConnectionSource {
    void setRefreshing(boolean loading);

    void showFensaDex(FensaDexFragmentContract.ViewModel viewModel);
    boolean hasClassSelection();

    Profile getProfile();

    void attachView(ProfileView profileView);

    void setPremiumMessageNeeded(boolean premium);

    void showPremiumDescriptions();

    /**
     * Publishing state as a ConnectionSource is routed to showPremiumDescriptions. An implementer
     * that overrides that method also changes what publishState does.
     */
    @Override
    default void publishState() {
        showPremiumDescriptions();
    }
}
