/*
 * View contract for a refreshable list screen. It exposes its RecyclerView,
 * SwitchableSwipeRefreshLayout and title view, and shows a raw list or one item by id. It restores
 * from a Bundle, takes a NotificationData through setStrategy, and is told when a refresh or a
 * load has finished.
 */
package app.submissions.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.base.ContentViewProvider;
import app.notification.NotificationData;

import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

public interface ListView extends ContentViewProvider {
    void onRefreshed();

    void onLoaded();

    void showItem(long id, boolean animate);

    void onRestoreState(Bundle state);

    SwitchableSwipeRefreshLayout getRefreshLayout();

    void showList(List items);

    RecyclerView getRecyclerView();

    void setStrategy(NotificationData notificationData);

    TextView getTitleView();
}
