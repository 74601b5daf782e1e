/*
 * Shows a bottom sheet of the given submission methods, checking the one whose id matches the
 * presenter's selectedSubmissionMethod. It then moves focus to the panel's content view and hides
 * the keyboard. With an empty list, it calls updateBadge with the info title and -1 instead.
 */
package app.ui.listeners4

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.R
import app.bottomsheets.SubmissionMethodSheet
import app.screen.NewHomeworkView
import app.workset.models.SubmissionMethodListItem
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragmentLegacy
import java.util.ArrayList

class SubmissionMethodPickerListener(
        fragment: NewHomeworkView,
        private val items: List<SubmissionMethodListItem>
) : BaseClickListener(), View.OnClickListener {
    private val fragment: NewHomeworkView = fragment

    override fun onClick(v: View) {
        val host = fragment.schoolView ?: return

        if (items.isNotEmpty()) {
            val selectedId = fragment.eventsRepository.selectedSubmissionMethod
            val sheetItems = ArrayList<BaseBottomSheetItem>()
            items.forEach { item ->
                sheetItems += SubmissionMethodSheet(item).also { sheet ->
                    sheet.checked = selectedId != null && (item.model?.id ?: 0L) == selectedId.id
                }
            }

            val bottomSheet = DefaultBottomSheetFragmentLegacy.newInstance(
                    host.context.resources.getString(R.string.ALERT_SELECT_SUBMISSION_TYPE),
                    sheetItems
            )

            // The host context must be an AppCompatActivity; any other context throws a
            // ClassCastException here.
            val act = host.context as AppCompatActivity
            bottomSheet.show(act.supportFragmentManager, "ALERT_SELECT_SUBMISSION_TYPE")

            val panel = fragment.reasonsRepository
            val view = panel?.contentView
            view?.requestFocus()
            fragment.hideKeyboard()
        } else { host.updateBadge(R.string.ALERT_TITLE_INFO, -1)
        }
    }
}
