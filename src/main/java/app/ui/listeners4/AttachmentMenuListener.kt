/*
 * Builds the entries for an attachment bottom sheet, hands them to the panel's showList and then
 * hides the keyboard. Which entries appear depends on the host theme and on the profile's premium
 * features, so the list holds two to four items. The two intent entries are always present.
 */
package app.ui.listeners4

import android.view.View
import app.format.resolveResourceId
import app.model2.FileOpenAction
import app.model2.NavigateToDocumentAction
import app.model2.NavigateWithTagAction
import app.model2.TagActionItem
import app.navigation4.ColorRes
import app.ui.listeners2.BaseClickListener
import com.priritec.workset.ui.fragments.WorksetDetailsFragmentComponent

class AttachmentMenuListener(
        fragment: WorksetDetailsFragmentComponent
) : BaseClickListener(), View.OnClickListener {
    private val fragment: WorksetDetailsFragmentComponent = fragment

    override fun onClick(v: View) {
        val host = fragment.schoolView ?: return

        // Holds items of several different classes, so the element type is Any.
        val sheetItems = ArrayList<Any>()
        val theme = host.context.theme

        // The take-photo entry is only offered when the theme resolves the attribute
        val takePhotoResId = theme.resolveResourceId(host.context, ColorRes.takePhotoIcon)
        if (takePhotoResId != 0) {
            sheetItems += TagActionItem(takePhotoResId, "ALERT_TAKE_PHOTO")
        }

        sheetItems += FileOpenAction("ALERT_BOTTOM_SHEET_INTENT")
        sheetItems += NavigateWithTagAction("ALERT_BOTTOM_SHEET_INTENT")

        val profile = host.profile
        if (profile != null) {
            // The document navigation entry is added only when the premium feature ids contain 4.
            // With no profile, it is never added.
            if (profile.premiumPackagePremiumFeatureIds.contains(4L)) {
                sheetItems += NavigateToDocumentAction(profile.id, profile.schoolStudentZoneRootId,
                        "ALERT_BOTTOM_SHEET_INTENT")
            }
        }

        fragment.reasonsRepository?.showList(sheetItems)
        // The keyboard is hidden after showList is requested, and this happens even when the panel
        // is null.
        host.hideKeyboard()
    }
}
