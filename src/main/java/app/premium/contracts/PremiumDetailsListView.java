package app.premium.contracts;

import com.priritec.premium.ui.fragments.contracts.PremiumDetailsListFragmentContract;
import com.priritec.premium.ui.fragments.models.data.PremiumItem;

import app.state.StateView;

/**
 * The plan id is a boxed Long, so it may be null. The selection view is injected separately.
 */
public interface PremiumDetailsListView extends StateView {

    void setPlanId(Long planId);

    void setViewModel(PremiumDetailsListFragmentContract.ViewModel viewModel);

    void setSelectionView(PremiumSelectionView view);

    void showItem(PremiumItem item);

}
