/*
 * On tap, builds one checkable bottom sheet entry per dotted title, checks the one equal to the
 * title field's text, and shows the sheet through the host under a fixed tag.
 */
package app.listeners

import android.view.View
import app.presenter3.ModelProvider
import app.ui.listeners2.BaseClickListener
import app.format.UserNameFormatter
import app.navigation4.StringIds
import bottomsheet.UserTitleBottomSheet
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragmentLegacy

class SelectUserClickListener(private val fragment: ModelProvider) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        val activity = fragment.schoolView ?: return
        val registrationView = fragment.registrationView
        // Falls back to "Mx." when the registration view, its title input or that input's text is
        // null.
        val text = registrationView?.getTitleInput()?.text?.toString() ?: "Mx."
        val list = UserNameFormatter.getDottedTitles().map {
            val item = UserTitleBottomSheet(it)
            item.isChecked = it == text
            item
        }
        val sheet = DefaultBottomSheetFragmentLegacy.newInstance(
                activity.context.resources.getString(StringIds.selectUserTitle), list)
        activity.isDialogShown(sheet, "ALERT_SELECT_USER_TITLE")
    }
}
