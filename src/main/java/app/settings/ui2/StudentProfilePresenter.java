/*
 * Declares student profile presenter state: enabled, visible, loading and swipe refresh flags and
 * the current StudentManagementItem. It also declares attaching a StudentProfileView and binding a
 * view model.
 */
package app.settings.ui2;

import com.priritec.settings.ui.fragments.contracts.StudentManagementProfileFragmentContract;
import com.priritec.settings.ui.fragments.models.data.StudentManagementItem;

import app.state.SessionState;

public interface StudentProfilePresenter extends SessionState {
    boolean isEnabled();

    void setEnabled(boolean enabled);

    void setVisible(boolean visible);

    boolean isLoading();

    void setLoading(boolean loading);

    StudentManagementItem getStudent();

    void setSwipeRefreshing(boolean refreshing);

    void attachView(StudentProfileView view);

    void bindViewModel(StudentManagementProfileFragmentContract.ViewModel viewModel);
}
