/*
 * View contract for a badges breakdown screen. It shows the eligibility items with parental-view,
 * value and read-only flags, and also shows a count, errors and loading, or hides its content.
 */
package app.kudos;

import java.util.ArrayList;

import com.priritec.kudos.ui.fragments.models.data.KudosBadgesBreakdownItem;

import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

import app.base.ContentViewProvider;

public interface BadgesBreakdownView extends ContentViewProvider {

    void setLoading(boolean loading);

    void showBreakdown(ArrayList<KudosBadgesBreakdownItem> eligibility, boolean allowsParentalView, boolean value, boolean readOnly);

    void showError(String message);

    void showCount(int count);

    void hideContent();

    /**
     * Exposes the refresh widget, so callers can reach the pull-to-refresh control directly.
     */
    SwitchableSwipeRefreshLayout getSwipeRefreshLayout();
}
