/*
 * Click handler for a document row: a document with a non-zero id opens its details screen, keyed
 * by the presenter's data access id and the document id.
 */
package app.documents.ui

import android.view.View
import app.navigation2.DocumentArgs
import app.documents4.DocumentListContract
import app.resources.ids.TabIds
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.db.entities.Document
import uk.co.pelrevan.android.ui.fragments.intents.DocumentDetailsFragmentIntent

class DocumentOpenClickListener(private val fragment: DocumentListContract, private val document: Document) :
    BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        val documentId = document.id
        // An id of 0 gets no details screen, and the host switches to the fallback tab instead. A
        // null navigation controller or school host makes the click do nothing.
        if (documentId != 0L) {
            fragment.navigationController?.navigate(
                DocumentDetailsFragmentIntent(
                    DocumentArgs(
                        fragment.presenter.dataAccessId,
                        documentId
                    )
                )
            )
        } else {
            fragment.schoolHost?.setSelectedTab(
                TabIds.fallbackTab,
                0
            )
        }
    }
}
