package app.kudos;

import java.util.ArrayList;

import uk.co.pelrevan.android.db.entities.KudosReason;
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

import app.base.ContentViewProvider;

/**
 * Reasons view contract; insertsAdapterData is passed with each reasons list.
 */
public interface ReasonsView extends ContentViewProvider {

    void setLoading(boolean loading);

    void showReason(KudosReason reason);

    void showError(String message);

    void hideContent();

    void showReasons(ArrayList reasons, boolean insertsAdapterData);
    SwitchableSwipeRefreshLayout getSwipeRefreshLayout();
}
