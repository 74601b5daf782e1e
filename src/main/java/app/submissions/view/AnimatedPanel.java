/*
 * View contract for a tabbed insight panel. It exposes its title view, TabLayout and
 * SwitchableSwipeRefreshLayout, and builds tabs from title strings. It shows an Insight with its
 * items, position and InsightDetailsPresenterContract.InsightMode, and creates an Animator for
 * showing or hiding itself.
 */
package app.submissions.view;

import android.animation.Animator;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import uk.co.pelrevan.android.db.entities.Insight;
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

import app.base.ContentViewProvider;

public interface AnimatedPanel extends ContentViewProvider {
    void addTab(TabLayout.Tab tab);

    TextView getTitleView();

    TabLayout getTabLayout();

    SwitchableSwipeRefreshLayout getRefreshLayout();

    void showInsight(List items, Insight insight, int position, InsightDetailsPresenterContract.InsightMode insightMode, boolean animate);

    void showTabs(String[] titles);

    void onTabSelected();

    void setVisible(boolean visible);

    Animator createAnimator(boolean show);
}
