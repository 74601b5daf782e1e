package app.premium.contracts;

import com.priritec.premium.ui.fragments.models.data.PremiumItem;

import app.base.ContentViewProvider;

/**
 * Shows a single premium item, or a plain text message in its place.
 */
public interface PremiumItemView extends ContentViewProvider {
    void showItem(PremiumItem item);
    void showMessage(String message);

}
