package app.attendance.ui2;

import com.priritec.attendance.ui.fragments.contracts.AttendanceStatisticsFragmentContract;

import app.state.SessionState;

/**
 * Fragment-level view for attendance statistics, tracking loading, content and empty visibility.
 */
public interface AttendanceStatisticsFragmentView extends SessionState {

    void bindStatisticsView(AttendanceStatisticsView statisticsView);

    boolean isLoading();

    void setLoading(boolean loading);

    void setContentVisible(boolean visible);

    void setEmptyVisible(boolean visible);

    void renderViewModel(AttendanceStatisticsFragmentContract.ViewModel viewModel);
}
