/*
 * Host-fragment contract exposing a DriveSelectionView and a DriveView through two getters.
 */
package announcements2;

import app.drive3.DriveSelectionView;
import app.drive3.DriveView;

import fragmentargs.HostFragment;

public interface AnnouncementViewModel extends HostFragment {
    DriveSelectionView getEventsRepository();

    DriveView getReasonsRepository();
}
