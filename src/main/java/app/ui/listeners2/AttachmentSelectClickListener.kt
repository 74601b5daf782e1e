/*
 * Forwards a tap on a user row to the fragment's selection controller. When the host is an
 * ExtendedContentFragment and the controller finds a model with the row's id, that model goes to
 * onModelSelected; otherwise nothing happens.
 */
package app.ui.listeners2

import android.view.View
import fragmentargs.ExtendedContentFragment
import fragmentargs.HostFragment
import uk.co.pelrevan.android.ui.adapters.models.UserAdapterModel

/**
 * Complex Attachment item on click event
 */
class AttachmentSelectClickListener constructor(
    private val fragment: HostFragment,
    private val model: UserAdapterModel
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        fragment.getSchoolView()?.let {
            ((fragment as? ExtendedContentFragment)?.selectionController()?.findModel(model.id))?.let {
                ((fragment as? ExtendedContentFragment)?.selectionController()?.onModelSelected(it))
            }
        }
    }
}
