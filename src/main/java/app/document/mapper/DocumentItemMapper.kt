/*
 * Wraps each model, cast to Document, in a DocumentOpenClickListener bound to the given list
 * contract.
 */
package app.document.mapper

import adapter.ItemFactory
import app.documents.ui.DocumentOpenClickListener
import app.documents4.DocumentListContract
import uk.co.pelrevan.android.db.entities.Document

class DocumentItemMapper(private val fragment: DocumentListContract) : ItemFactory {

    override fun create(model: Any): DocumentOpenClickListener {
        return DocumentOpenClickListener(fragment, model as Document)
    }
}
