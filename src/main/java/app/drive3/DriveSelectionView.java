/*
 * State behind a drive file list: the current file, the selection, the files and the user, plus
 * flags for selection mode, busy, highlight and enabled. It is bound to the
 * MyDriveFragmentContract view model and talks to a DriveView set through setListener. onStart,
 * refresh and unload follow the screen's lifecycle.
 */
package app.drive3;

import com.priritec.mydrive.ui.fragments.contracts.MyDriveFragmentContract;

import java.util.ArrayList;

import app.state.SessionState;

import uk.co.pelrevan.android.db.entities.DocumentFile;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.AppEntity;

public interface DriveSelectionView extends SessionState {
    DocumentFile getCurrentFile();

    AppEntity getSelection();

    void selectFile(DocumentFile file);

    /**
     * Raw ArrayList, so this contract does not fix the element type.
     */
    ArrayList getFiles();

    void bindViewModel(MyDriveFragmentContract.ViewModel viewModel);

    boolean isSelectionMode();

    boolean isBusy();

    void setHighlighted(boolean highlighted);

    void setEnabled(boolean enabled);

    void setSelectionMode(boolean selectionMode);

    /**
     * The listener is the DriveView declared in this package.
     */
    void setListener(DriveView listener);

    void setBusy(boolean busy);

    void setUser(User currentUser);

    User getUser();

    /**
     * Whether the folder may be pulled to refresh.
     */
    boolean isSwitchedOn();

    boolean isEnabled();

    void onStart();

    void refresh();

    /**
     * Lets go of the view when the screen stops.
     */
    void unload();
}
