/*
 * An action context that is also told about finished sync operations.
 */
package app.async2;

import uk.co.pelrevan.android.async.SyncOperation;
import uk.co.pelrevan.android.ui.actions.ActionContext;

public interface CommChannel extends ActionContext {
    void onTaskFinished(SyncOperation syncOperation);
}
