package app.documents2;

import loading.LoadCallback;

import results.LoadResult;

import uk.co.pelrevan.android.db.entities.Document;

import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData;

/**
 * Loads documents. Every method returns a LoadResult, and the methods that also take a
 * LoadCallback report to the caller through that callback as well.
 */
public interface DocumentRepository {

    /**
     * isUpdateOnly limits the call to updating data that is already loaded rather than doing a
     * full load.
     */
    LoadResult loadDocument(final UserRequestData requestData, final boolean isUpdateOnly, final Document note);

    /**
     * isUiThread tells the implementation which thread the call comes from, so it can decide where
     * to deliver the callback.
     */
    LoadResult fetchList(final UserRequestData requestData, final boolean isUpdateOnly, final boolean isUiThread, final LoadCallback callback);

    /**
     * Looks up documents by school id and type string rather than by user request data.
     */
    LoadResult fetchByKey(final long schoolId, final String type, final LoadCallback callback);

    LoadResult fetchItem(final UserRequestData requestData, final boolean isUpdateOnly, final long itemId, final boolean isUiThread);
}
