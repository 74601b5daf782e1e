package settings;

import app.focus.FocusRequestHandler;
import fragmentargs.FragmentContract;

import app.settings.ui2.StudentProfilePresenter;
import app.settings.ui2.StudentProfileView;

/**
 * getGroupState supplies the view and getStudentStateList the presenter.
 */
public interface ChildCalendarSyncFragment extends FragmentContract {
    StudentProfileView getGroupState();

    StudentProfilePresenter getStudentStateList();

    /** The activity's focus manager while the section is open; null once it has left. */
    void setFocusManager(FocusRequestHandler focusManager);

    /** The user (child) the section shows, before it is attached. */
    void setDataAccessId(long dataAccessId);
}
