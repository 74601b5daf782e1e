package app.premium.contracts;

import com.priritec.premium.ui.fragments.contracts.PremiumSubscriptionsFragmentContract;
import com.priritec.premium.ui.fragments.models.data.PremiumSubscriptionsItem;

import java.util.List;

import app.state.StateView;

/**
 * Keeps the subscription list and the current selection. The panel view is injected through
 * setPanelView.
 */
public interface PremiumSubscriptionsView extends StateView {

    List<PremiumSubscriptionsItem> getItems();
    void setViewModel(PremiumSubscriptionsFragmentContract.ViewModel viewModel);
    void setSelection(PremiumSubscriptionsItem item);
    PremiumSubscriptionsItem getSelection();
    void setPanelView(PremiumSubscriptionsPanelView view);

}
