package settings;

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
}
