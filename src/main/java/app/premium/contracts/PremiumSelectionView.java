package app.premium.contracts;

import com.priritec.premium.ui.fragments.models.data.PremiumItemsState;

import app.base.ContentViewProvider;

/**
 * The selected index is a boxed Integer, so callers must handle null.
 */
public interface PremiumSelectionView extends ContentViewProvider {

    void showState(PremiumItemsState state);
    void clearSelection();
    Integer getSelectedIndex();

}
