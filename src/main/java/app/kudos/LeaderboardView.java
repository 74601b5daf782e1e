package app.kudos;

import java.util.ArrayList;

import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

import app.base.ContentViewProvider;

/**
 * Leaderboard view contract; showLeaderboard takes an int total of points and whether the class
 * can be selected.
 */
public interface LeaderboardView extends ContentViewProvider {

    void setSearchQuery(String value);

    void setLoading(boolean loading);

    void setSearchVisible(boolean visible);

    void showCount(int count);

    void showError(String message);

    SwitchableSwipeRefreshLayout getSwipeRefreshLayout();

    void showLeaderboard(ArrayList entries, int totalPoints, long classId, boolean canSelectClass);

}
