package documentmodels

import uk.co.pelrevan.android.db.entities.Document

/**
 * What the document details screen shows: the document (null until loaded) and whether a load is
 * running.
 */
data class DocumentDetailsModel(
    val document: Document?,
    val isRefreshing: Boolean
)
