/*
 * On click in the homework screen, builds the attachment actions, hands them to the UI, moves
 * focus to the UI's focus target and hides the keyboard. Nothing runs when the fragment has no
 * school view.
 */
package app.ui.listeners4

import android.view.View
import app.model2.DocumentAccessAction
import app.model2.OpenDocumentAction
import app.model2.PhotoAlertItem
import app.model2.PickImageAction
import app.ui.listeners2.BaseClickListener
import controls.OptionControlsHost
import app.base2.SchoolView as DialogHost
import java.util.ArrayList
import app.navigation4.AppIconRes
import app.screen.NewHomeworkView as TaskFragment
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo
import views.AttachmentActionHost

class AddRecipientsClickListener(private val fragment: TaskFragment) : BaseClickListener(),
    View.OnClickListener {

    override fun onClick(view: View) {
        val dialogHost: DialogHost? = this.fragment.getSchoolView()
        if (dialogHost != null) {
            // Photo, open-document and pick-image actions are always listed. A document access
            // action for the user's root folder is appended only when both the current user and
            // the private info are known.
            val items: ArrayList<Any?> = ArrayList()
            items.add(PhotoAlertItem(AppIconRes.photoIcon))
            items.add(OpenDocumentAction())
            items.add(PickImageAction())
            val currentUser: User? = dialogHost.getCurrentUser()
            val userInfo: UserPrivateInfo? = dialogHost.getUserPrivateInfo()
            if (currentUser != null && userInfo != null) {
                items.add(DocumentAccessAction(currentUser.getId().toLong(), userInfo.rootFolderId))
            }
            // getUi() is read once as AttachmentActionHost and again below as OptionControlsHost.
            // When it is null, the actions and the focus change are skipped, but the keyboard is
            // still hidden.
            val attachmentActionHost: AttachmentActionHost? = this.fragment.getUi()
            if (attachmentActionHost != null) {
                attachmentActionHost.setAttachmentActions(items)
            }
            val optionActionManager: OptionControlsHost? = this.fragment.getUi()
            val focusTarget: View? = if (optionActionManager == null) null else optionActionManager.getFocusTarget()
            if (focusTarget != null) {
                focusTarget.requestFocus()
            }
            this.fragment.hideKeyboard()
        }
    }
}
