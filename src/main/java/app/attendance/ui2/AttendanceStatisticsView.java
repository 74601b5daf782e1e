package app.attendance.ui2;

import com.priritec.attendance.ui.fragments.models.data.AttendanceInfo;

import app.base.ContentViewProvider;

import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

/**
 * Content view that shows attendance statistics and owns the swipe-to-refresh layout.
 */
public interface AttendanceStatisticsView extends ContentViewProvider {

    SwitchableSwipeRefreshLayout getRefreshLayout();

    void showMessage(String message);

    void setLoading(boolean loading);

    void hideContent();

    /**
     * The boolean chooses whether every entry is shown.
     */
    void showAttendanceInfo(AttendanceInfo info, boolean showAll);

    /** The rate as a fraction (0 to 1), counted up over the duration when it is above 0. */
    void setAttendanceRate(float rate, int animationDuration);

    void setPunctualityRate(float rate, int animationDuration);

    void setUnauthorizedCount(CharSequence count);

    void setLateCount(CharSequence count);
}
