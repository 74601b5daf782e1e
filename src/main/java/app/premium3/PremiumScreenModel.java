/*
 * Extends HostFragment with two getters, returning a PremiumSubscriptionsView and the ViewModel
 * type nested in PremiumSubscriptionsFragmentContract.
 */
package app.premium3;

import com.priritec.premium.ui.fragments.contracts.PremiumSubscriptionsFragmentContract;
import app.premium.contracts.PremiumSubscriptionsView;
import fragmentargs.HostFragment;

public interface PremiumScreenModel extends HostFragment {

    public PremiumSubscriptionsView getEventsRepository();

    public PremiumSubscriptionsFragmentContract.ViewModel getDiscussionViewModel();

}
