package app.notifications.views;

import android.os.Bundle;

import app.base.ContentViewProvider;

import items.NotificationItemList;

import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

/**
 * Contract for the notification centre screen. The presenter drives loading, empty, error and
 * refresh state only through these calls.
 */
public interface NotificationCentreView extends ContentViewProvider {
    void hideLoading();

    void showEmptyState();

    void showError();

    void showNotificationDetail(NotificationItemList notificationItem, boolean isQuiz);

    void setEmptyVisible(boolean visible);

    SwitchableSwipeRefreshLayout getSwipeRefreshLayout();

    void setRefreshing(boolean refreshing);

    void showLoading();

    void restoreState(Bundle savedInstanceState);
}
