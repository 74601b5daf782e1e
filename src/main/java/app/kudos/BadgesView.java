/*
 * View contract for a badge list screen: shows badges with a read-only flag, errors and loading,
 * or hides its content.
 */
package app.kudos;

import java.util.ArrayList;

import uk.co.pelrevan.android.db.entities.Badge;

import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

import app.base.ContentViewProvider;

public interface BadgesView extends ContentViewProvider {

    /** Builds the screen's views. */
    void buildLayout();

    void setLoading(boolean loading);

    void showBadges(ArrayList<Badge> badges, boolean readOnly);

    void showError(String message);

    void hideContent();

    /**
     * Exposes the refresh widget, so callers can reach it directly.
     */
    SwitchableSwipeRefreshLayout getSwipeRefreshLayout();
}
