package settings;

import app.focus.FocusRequestHandler;
import com.priritec.settings.ui.fragments.contracts.StudentManagementFragmentContract$ViewModel;

import fragmentargs.FragmentContract;

import app.settings.ui2.StudentListView;
import app.settings.ui2.StudentManagementPresenter;

/**
 * Exposes a view model; getManagementState supplies the list view and getStudentState the
 * presenter.
 */
public interface AddChildHostFragment extends FragmentContract {
    StudentManagementFragmentContract$ViewModel getViewModel();

    StudentListView getManagementState();

    StudentManagementPresenter getStudentState();

    /** The activity's focus manager while the section is open; null once it has left. */
    void setFocusManager(FocusRequestHandler focusManager);
}
