/*
 * Extends HostFragment with two getters, returning a PremiumDetailsListView and a
 * PremiumSelectionView respectively.
 */
package app.premium3;

import app.premium.contracts.PremiumDetailsListView;
import app.premium.contracts.PremiumSelectionView;
import fragmentargs.HostFragment;

public interface HomeScreenModel extends HostFragment {

    public PremiumDetailsListView getEventsRepository();

    public PremiumSelectionView getReasonsRepository();

}
