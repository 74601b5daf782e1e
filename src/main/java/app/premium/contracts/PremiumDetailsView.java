package app.premium.contracts;

import com.priritec.premium.ui.fragments.contracts.PremiumDetailsFragmentContract;

import app.state.StateView;

/**
 * State view for one premium item. The id, inner item view and view model are injected through
 * setters.
 */
public interface PremiumDetailsView extends StateView {

	void setItemId(long itemId);
	void setItemView(PremiumItemView view);
    void setViewModel(PremiumDetailsFragmentContract.ViewModel viewModel);

}
