/*
 * Opens a bottom sheet of name titles with the current one checked. It reads the title from the
 * form's input, builds one sheet item per dotted title, and hands the sheet to the SchoolView to
 * show under a fixed tag.
 */
package app.settings.listeners

import android.view.View
import app.base2.SchoolView
import bottomsheet.UserTitleBottomSheet
import app.format.UserNameFormatter
import settingsfragments.ScrollableFormFragment
import app.navigation4.StringIds
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragmentLegacy

class SelectUserClickListener(private val fragment: ScrollableFormFragment) : BaseClickListener(), View.OnClickListener {

  override fun onClick(v: View) {
    // With no SchoolView there is nowhere to show the sheet, so the click does nothing.
    val schoolView: SchoolView = fragment.schoolView ?: return

    // Falls back to "Mx." when the repository, the input or its text is null.
    val selectedTitle = fragment.reasonsRepository?.titleInput?.text?.toString() ?: "Mx."

    val items = UserNameFormatter.getDottedTitles().map {
      UserTitleBottomSheet(it).apply {
        // Matching is exact, so input text that is not one of the dotted titles leaves every item
        // unchecked.
        isChecked = it == selectedTitle
      }
    }

    val sheetFragment = DefaultBottomSheetFragmentLegacy.newInstance(schoolView.context.resources.getString(StringIds.selectTitle), items)
    schoolView.isDialogShown(sheetFragment, "ALERT_SELECT_USER_TITLE")
  }
}
