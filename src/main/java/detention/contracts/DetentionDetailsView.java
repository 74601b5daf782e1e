package detention.contracts;

import com.priritec.dordenex.ui.fragments.contracts.DetentionDetailsFragmentContract.ViewModel;

import app.state.StateView;

import uk.co.pelrevan.android.db.entities.Detention;

public interface DetentionDetailsView extends StateView {

    /**
     * Renders a single detention entity.
     */
    void showDetention(Detention detention);

    void showDetails(ViewModel viewModel);

    /**
     * The presenter type here is a list view contract.
     */
    void attachPresenter(DetentionListView presenter);
}
