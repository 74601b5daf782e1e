package app.attendance.ui2;

import com.priritec.attendance.ui.fragments.contracts.AttendanceStudentMarkListFragmentContract;

import app.state.ConnectionSource;

/**
 * Fragment-level view for a student's mark list; it exposes loading, empty and editable state used
 * to enable the button.
 */
public interface AttendanceStudentMarkFragmentView extends ConnectionSource {

    void renderViewModel(AttendanceStudentMarkListFragmentContract.ViewModel viewModel);

    boolean isLoading();

    void setProgressVisible(boolean visible);

    void setContentVisible(boolean visible);

    void bindMarkListView(AttendanceStudentMarkListView view);

    boolean isEditable();

    boolean isEmpty();

    void setButtonEnabled(boolean enabled);
}
