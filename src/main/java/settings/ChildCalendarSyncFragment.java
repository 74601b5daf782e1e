package settings;

import fragmentargs.FragmentContract;

import app.settings.ui2.StudentProfilePresenter;
import app.settings.ui2.StudentProfileView;

/**
 * getGroupState supplies the view and getStudentStateList the presenter.
 */
public interface ChildCalendarSyncFragment extends FragmentContract {
    StudentProfileView getGroupState();

    StudentProfilePresenter getStudentStateList();
}
