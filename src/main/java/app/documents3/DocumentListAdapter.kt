package app.documents3

import androidx.recyclerview.widget.DiffUtil
import adapter2.AbstractListAdapter
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.db.entities.Document

/**
 * The document list's paged rows: one row layout (icon and name) for every document.
 */
class DocumentListAdapter : AbstractListAdapter<Document>(R.layout.document_item, DIFF_CALLBACK) {
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Document>() {
            override fun areContentsTheSame(oldItem: Document, newItem: Document): Boolean =
                oldItem == newItem

            override fun areItemsTheSame(oldItem: Document, newItem: Document): Boolean =
                oldItem.id == newItem.id
        }
    }
}
