package documentmodels

import androidx.paging.PagingData
import uk.co.pelrevan.android.db.entities.Document

/**
 * What the document list shows: the loaded documents (paged), the search text they were filtered
 * with and whether a load is running.
 */
data class DocumentListModel(
    val documentList: PagingData<Document>?,
    val query: String?,
    val isRefreshing: Boolean
)
