/*
 * Declares student management presenter state: loading, refresh, enabled and visible flags, a
 * student id, a User, and the current AppEntity selection. It also declares attaching a
 * StudentListView and binding a view model.
 */
package app.settings.ui2;

import com.priritec.settings.ui.fragments.contracts.StudentManagementFragmentContract;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.AppEntity;

import app.state.SessionState;

public interface StudentManagementPresenter extends SessionState {
    boolean isLoading();

    void setLoading(boolean loading);

    boolean isRefreshing();

    void setSwipeRefreshing(boolean refreshing);

    void setStudentId(long studentId);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    void setVisible(boolean visible);

    AppEntity getSelection();

    void setUser(User user);

    void attachView(StudentListView view);

    void bindViewModel(StudentManagementFragmentContract.ViewModel viewModel);
}
