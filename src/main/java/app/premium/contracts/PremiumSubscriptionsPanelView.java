package app.premium.contracts;

import com.priritec.premium.ui.fragments.models.data.PremiumSubscriptionsItem;

import app.base.ContentViewProvider;

import java.util.List;

/**
 * Panel that switches between progress, empty, message and list states. The show and hide calls
 * come in pairs.
 */
public interface PremiumSubscriptionsPanelView extends ContentViewProvider {

    void showProgress();
    void hideProgress();

    void showMessage(String message);

    void showEmpty();
    void hideEmpty();

    /**
     * Selection and details can be switched off on their own. The selection argument marks the
     * initially chosen item.
     */
    void showSubscriptions(
            List<PremiumSubscriptionsItem> items,
            boolean selectionEnabled,
            PremiumSubscriptionsItem selection,
            boolean detailsEnabled
    );

    void refresh();

}
