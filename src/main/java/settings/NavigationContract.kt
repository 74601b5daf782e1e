package settings;

import fragmentargs.FragmentContract;

import app.settings.ui2.StudentParentCodePresenter;

/**
 * Exposes only StudentParentCodePresenter, through getNavigationState.
 */
public interface NavigationContract extends FragmentContract {
    StudentParentCodePresenter getNavigationState();

    /** The user (child) the section shows, before it is attached. */
    void setDataAccessId(long dataAccessId);
}
