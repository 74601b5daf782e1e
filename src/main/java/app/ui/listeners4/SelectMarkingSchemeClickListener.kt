/*
 * Shows a bottom sheet of the homework fragment's marking schemes with the selected one checked,
 * then focuses the UI's focus target and hides the keyboard. A null or empty scheme list instead
 * calls updateBadge with the no-marking-schemes string, and does so only when a focus target
 * exists. Without a school view the click does nothing.
 */
package app.ui.listeners4

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.ui.listeners2.BaseClickListener
import config.Strings
import controls.OptionControlsHost
import app.base2.SchoolView as DialogHost
import app.screen.NewHomeworkView as TaskFragment
import app.bottomsheets.MarkingSchemeSheet
import uk.co.pelrevan.android.db.entities.MarkingScheme
import uk.co.pelrevan.android.ui.bottomSheets.BottomSheetItem
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragmentLegacy

class SelectMarkingSchemeClickListener(private val fragment: TaskFragment) : BaseClickListener(),
    View.OnClickListener {

    override fun onClick(view: View) {
        val dialogHost: DialogHost? = this.fragment.getSchoolView()
        if (dialogHost != null) {
            // The repository result is cast to a nullable list; a null list and an empty list both
            // fall through to the no-schemes path below.
            val markingSchemes: List<MarkingScheme>? = this.fragment
                .getReasonsRepository().getMarkingSchemes() as List<MarkingScheme>?
            if (markingSchemes != null) {
                if (markingSchemes.isNotEmpty()) {
                    val selected: MarkingScheme? = this.fragment
                        .getReasonsRepository().getSelectedMarkingScheme()
                    val adapterModels: ArrayList<BottomSheetItem> = ArrayList<BottomSheetItem>()
                    for (markingScheme in markingSchemes) {
                        val sheet = MarkingSchemeSheet(markingScheme)
                        // Ids are compared as Long, and with no selection every row is unchecked.
                        // Example: schemes 3 and 7 with 7 selected give the rows unchecked,
                        // checked.
                        sheet.setChecked(
                            selected != null && markingScheme.id.toLong() == selected.id.toLong()
                        )
                        adapterModels.add(sheet)
                    }
                    val alertFragment: DialogFragment = DefaultBottomSheetFragmentLegacy.newInstance(
                        dialogHost.getContext().getResources().getString(Strings.selectMarkingSchemeTitle),
                        adapterModels
                    )
                    // The context must be an AppCompatActivity to reach its support fragment
                    // manager; any other context makes this cast throw ClassCastException.
                    val context: Context = dialogHost.getContext()
                    alertFragment.show(
                        (context as AppCompatActivity).getSupportFragmentManager(),
                        "ALERT_SELECT_MARKING_SCHEME"
                    )
                    val actionManager: OptionControlsHost? = this.fragment.getUi()
                    val focusTarget: View? = if (actionManager == null) null else actionManager.getFocusTarget()
                    if (focusTarget != null) {
                        focusTarget.requestFocus()
                    }
                    this.fragment.hideKeyboard()
                    // Returning here keeps the no-schemes path below from also running once the
                    // sheet is shown.
                    return
                }
            }
            val actionManager: OptionControlsHost? = this.fragment.getUi()
            val focusTarget: View? = if (actionManager == null) null else actionManager.getFocusTarget()
            // Without a focus target the badge is not updated either, so an empty list then gives
            // no feedback.
            if (focusTarget == null) {
                return
            }
            dialogHost.updateBadge(Strings.noMarkingSchemes, -1)
        }
    }
}
