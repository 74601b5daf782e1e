package app.attendance.ui2;

import app.state.SessionState;

import com.priritec.attendance.ui.fragments.contracts.AttendanceFragmentContract;

/**
 * Fragment-level view for attendance that binds a mark list and renders a view model.
 */
public interface AttendanceFragmentView extends SessionState {

    void bindMarkList(MarkListView markList);

    void setProgressVisible(boolean visible);

    void setContentVisible(boolean visible);

    void setButtonEnabled(boolean enabled);

    void renderViewModel(AttendanceFragmentContract.ViewModel viewModel);
}
