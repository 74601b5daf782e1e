/*
 * Screen side of the drive file list: shows the files, updates one file, opens a file and gives
 * access to its swipe-refresh layout.
 */
package app.drive3;

import app.base.ContentViewProvider;

import java.util.ArrayList;

import uk.co.pelrevan.android.db.entities.DocumentFile;
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

public interface DriveView extends ContentViewProvider {
    boolean hasSelection();

    void setRefreshing(boolean refreshing);

    void showFiles(ArrayList result);

    /**
     * The second argument is a boolean despite its name.
     */
    void updateFile(DocumentFile file, boolean userId);

    SwitchableSwipeRefreshLayout getRefreshLayout();

    void openFile(long session, DocumentFile file, long cluster, boolean trial);

    /**
     * Nested callback with one method that takes no arguments.
     */
    interface Callback {
        void onAction();
    }
}
