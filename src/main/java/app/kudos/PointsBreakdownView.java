package app.kudos;

import points.PointsBreakdown;

import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

import app.base.ContentViewProvider;

/**
 * Points breakdown view contract; showCount takes an int.
 */
public interface PointsBreakdownView extends ContentViewProvider {

    void setLoading(boolean loading);

    void showPoints(PointsBreakdown breakdown, boolean animate);

    void showCount(int count);

    void showError(String message);

    SwitchableSwipeRefreshLayout getSwipeRefreshLayout();

    void hideContent();
}
