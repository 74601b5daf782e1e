package app.submissions.view;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

import app.base.ContentViewProvider;

/**
 * Discussion list view; it exposes the refresh layout and recycler so the presenter can drive
 * them.
 */
public interface DiscussionView extends ContentViewProvider {
    /** Builds the views (the fragment calls it once, before attaching the view). */
    void buildViews();

    /** Called once the thread's views are first laid out. */
    void prepareLayout();

    /** Animates the next change of the thread's layout. */
    void beginTransition();

    void setEnabled(boolean enabled);

    void setTitle(String title);

    void onRestoreState(Bundle state);

    void setRefreshing(boolean refreshing);

    SwitchableSwipeRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    /**
     * Takes an ArrayList rather than a List; the animate flag decides whether the change is
     * animated.
     */
    void showItems(ArrayList items, boolean animate);
}
