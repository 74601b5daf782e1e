package app.kudos;

import java.util.ArrayList;

import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

import app.base.ContentViewProvider;

/**
 * Badge list view contract; the badges arrive as a raw ArrayList.
 */
public interface BadgesView extends ContentViewProvider {

    void setLoading(boolean loading);

    void showBadges(ArrayList badges, boolean readOnly);

    void showError(String message);

    void hideContent();

    SwitchableSwipeRefreshLayout getSwipeRefreshLayout();
}
