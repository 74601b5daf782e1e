/*
 * Lets the user pick the issued-on lesson occurrence. A click builds one bottom-sheet item per
 * occurrence in eventsRepository.issuedOnLessonOccurrences and checks the one whose id matches
 * selectedIssuedOnOccurrence. It shows the sheet under the tag
 * ALERT_SELECT_ISSUED_ON_LESSON_OCCURRENCE. An absent or empty list leads to a no-occurrences
 * badge, and every path is skipped while schoolView is null.
 */
package app.ui.listeners4

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.config.Strings
import app.screen.NewHomeworkView as TaskFragment
import app.ui.listeners2.BaseClickListener
import app.bottomsheets.LessonOccurrenceSheet
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragmentLegacy
import uk.co.pelrevan.android.ui.fragments.bottomSheets.ClearBottomSheetAuxActionManager

class IssuedOnLessonOccurrenceClickListener(private val fragment: TaskFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View) {
        val dialogHost = fragment.schoolView
        if (dialogHost != null) {
            val occurrences = fragment.eventsRepository.issuedOnLessonOccurrences
            // Null and empty lists are rejected separately here, and both fall through to the
            // badge branch.
            if (occurrences != null && occurrences.isNotEmpty()) {
                val selectedOccurrence = fragment.eventsRepository.selectedIssuedOnOccurrence
                val options = mutableListOf<BaseBottomSheetItem>()
                occurrences.forEach { lessonOccurrence ->
                    options.add(LessonOccurrenceSheet(lessonOccurrence, "ALERT_SELECT_ISSUED_ON_LESSON_OCCURRENCE").also {
                        // A null selection leaves every item unchecked; otherwise at most the
                        // items whose id equals the selected id are checked.
                        it.isChecked = if (selectedOccurrence != null) {
                            lessonOccurrence.id == selectedOccurrence.id
                        } else false
                    })
                }
                val sheetFragment = DefaultBottomSheetFragmentLegacy.FACTORY.newInstance(
                    title = dialogHost.context.resources.getString(Strings.LESSON_OCCURRENCE_TITLE),
                    items = options,
                    auxActionManager = ClearBottomSheetAuxActionManager()
                )
                // The host context must be an AppCompatActivity to reach supportFragmentManager;
                // any other context makes the cast throw.
                sheetFragment.show(
                    (dialogHost.context as AppCompatActivity).supportFragmentManager,
                    "ALERT_SELECT_ISSUED_ON_LESSON_OCCURRENCE"
                )
                // Focus is moved to the anchor view and the keyboard hidden only once the sheet
                // has been shown.
                fragment.reasonsRepository?.anchorView?.requestFocus()
                fragment.hideKeyboard()
            } else {
                // Without reasonsRepository or its anchorView, an empty list produces no visible
                // response.
                if (fragment.reasonsRepository?.anchorView != null) {
                    dialogHost.updateBadge(Strings.NO_LESSON_OCCURRENCES, -1)
                }
            }
        }
    }

}
