/*
 * Declares parent code presenter state, the code, a loading flag and visibility, plus attaching a
 * ParentCodeScreen and binding a view model.
 */
package app.settings.ui2;

import com.priritec.settings.ui.fragments.contracts.StudentParentCodeFragmentContract;

import app.state.SessionState;

public interface StudentParentCodePresenter extends SessionState {
    String getParentCode();

    boolean isLoading();

    void setLoading(boolean loading);

    void attachView(ParentCodeScreen view);

    void setVisible(boolean visible);

    void bindViewModel(StudentParentCodeFragmentContract.ViewModel viewModel);
}
