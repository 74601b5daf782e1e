/*
 * Declares the state a notification centre presenter exposes: loading and refresh flags, unread
 * status, badge count, and school, user, student, class and notification ids. It also declares
 * attachView and bindViewModel. Of the ids, only userId can be read back.
 */
package app.notifications.views;

import com.priritec.notificationcentre.ui.fragments.contracts.NotificationCentreFragmentContract;

import app.state.SessionState;

public interface NotificationCentrePresenter extends SessionState {
    void setLoading(boolean loading);

    boolean isLoading();

    void setSwipeRefreshing(boolean refreshing);

    boolean isRefreshing();

    void setSchoolId(long schoolId);

    long getUserId();

    void setUserId(long userId);

    void setBadgeCount(int badgeCount);

    boolean isHasUnread();

    void setHasUnread(boolean hasUnread);

    void setNotificationId(long notificationId);

    void setStudentId(long studentId);

    void setClassId(long classId);

    void attachView(NotificationCentreView view);

    void bindViewModel(NotificationCentreFragmentContract.ViewModel viewModel);
}
