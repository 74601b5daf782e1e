/*
 * Extends WebLinkOpenClickListener and changes only how an access is recorded.
 */
package app.ui.listeners4

import app.ui.listeners2.WebLinkOpenClickListener
import com.priritec.workset.ui.fragments.WorksetDetailsFragmentComponent
import uk.co.pelrevan.android.db.entities.WebLink

class WebLinkClickListener(private val fragment: WorksetDetailsFragmentComponent, model: WebLink): WebLinkOpenClickListener(fragment, model) {

    /**
     * Stores the accessed id on the reasons repository, and a null repository drops it.
     */
    override fun recordAccess(id: Long) {
        fragment.reasonsRepository?.setId(id)
    }
}
