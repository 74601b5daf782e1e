/*
 * Declares personalization presenter state: loading and refresh flags and the selected AppEntity.
 * It also declares attaching a PersonalizationView and binding a view model. The refresh flag can
 * only be read here.
 */
package app.settings.ui2;

import com.priritec.settings.ui.fragments.contracts.PersonalizationFragmentContract;

import uk.co.pelrevan.android.models.AppEntity;

import app.state.SessionState;

public interface PersonalizationPresenter extends SessionState {
    boolean isLoading();

    void setLoading(boolean loading);

    boolean isRefreshing();

    void setSelectedApp(AppEntity app);

    void attachView(PersonalizationView view);

    void bindViewModel(PersonalizationFragmentContract.ViewModel viewModel);
}
