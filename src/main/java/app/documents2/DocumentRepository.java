/*
 * Declares the document-loading contract; each call yields a Flow of RepositoryResult<Object>, so
 * the payload's concrete type is not fixed here and collectors must cast it.
 */
package app.documents2;

import app.repository3.RepositoryResult;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

import uk.co.pelrevan.android.db.entities.Document;

import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData;

/**
 * Loads documents. Every method returns a flow of repository results; the list loads run in the
 * caller's scope.
 */
public interface DocumentRepository {

    /**
     * Unlike the other loads, this one takes an existing Document alongside the request data; the
     * others name their target by ids or list parameters.
     */
    Flow<RepositoryResult<Object>> loadDocument(final UserRequestData requestData, final boolean isUpdateOnly, final Document note);

    Flow<RepositoryResult<Object>> fetchList(final UserRequestData requestData, final boolean isUpdateOnly, final boolean isUiThread, final CoroutineScope scope);

    Flow<RepositoryResult<Object>> fetchByKey(final long schoolId, final String type, final CoroutineScope scope);

    Flow<RepositoryResult<Object>> fetchItem(final UserRequestData requestData, final boolean isUpdateOnly, final long itemId, final boolean isUiThread);
}
