/*
 * Lets the user pick the due-on lesson occurrence. A click opens a bottom sheet that lists the
 * occurrences from the fragment's eventsRepository and marks the current selection as checked. The
 * sheet and every item share the tag ALERT_SELECT_DUE_ON_LESSON_OCCURRENCE. With no occurrences, a
 * no-occurrences badge is shown instead, and nothing at all happens while schoolView is null.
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

class DueOnLessonOccurrenceClickListener(private val fragment: TaskFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View) {
        val dialogHost = fragment.schoolView
        if (dialogHost != null) {
            val occurrences = fragment.eventsRepository.dueOnLessonOccurrences
            // isNullOrEmpty treats a null list and an empty list the same, so either one goes to
            // the badge branch.
            if (!occurrences.isNullOrEmpty()) {
                val selectedOccurrence = fragment.eventsRepository.selectedDueOnOccurrence
                val options = mutableListOf<BaseBottomSheetItem>()
                occurrences.forEach { lessonOccurrence ->
                    options.add(LessonOccurrenceSheet(lessonOccurrence, "ALERT_SELECT_DUE_ON_LESSON_OCCURRENCE").also {
                        // Items are matched to the selection by id, not by reference; with no
                        // selection, every item starts unchecked.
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
                // The cast requires the dialog host's context to be an AppCompatActivity; any
                // other context type throws ClassCastException here.
                sheetFragment.show(
                    (dialogHost.context as AppCompatActivity).supportFragmentManager,
                    "ALERT_SELECT_DUE_ON_LESSON_OCCURRENCE"
                )
                // These run only after show has been called, and only in the branch where the
                // sheet was built.
                fragment.reasonsRepository?.anchorView?.requestFocus()
                fragment.hideKeyboard()
            } else {
                // The badge is shown only when both reasonsRepository and its anchorView are
                // non-null; otherwise an empty list gives no feedback at all.
                if (fragment.reasonsRepository?.anchorView != null) {
                    dialogHost.updateBadge(Strings.NO_LESSON_OCCURRENCES, -1)
                }
            }
        }
    }

}
