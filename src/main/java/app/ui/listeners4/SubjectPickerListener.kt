/*
 * Clicking shows a bottom sheet that lists each Subject from the events repository, with the
 * current subject checked. It then moves focus to the reasons repository's view and hides the
 * keyboard. A null or empty subject list shows a no-subjects badge instead.
 */
package app.ui.listeners4

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.bottomsheets.SubjectSheet
import app.config.Strings
import app.screen.NewHomeworkView as TaskFragment
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.db.entities.Subject
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragmentLegacy

/**
 * Handles show subject picker click events
 */
internal class SubjectPickerListener(private val fragment: TaskFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        val host = fragment.schoolView ?: return
        val subjects = fragment.eventsRepository.subjects
        if (!subjects.isNullOrEmpty()) {
            val selectedSubject = fragment.eventsRepository.subject
            val sheets = ArrayList<BaseBottomSheetItem>()
            // Entries that are not Subject instances are dropped. A subject is checked only when
            // one is selected and the ids match when compared as Long; ids 7 and 7, for example,
            // check it.
            subjects.filterIsInstance<Subject>().forEach { subject ->
                val item = SubjectSheet(subject)
                item.isChecked = selectedSubject != null && subject.id.toLong() == selectedSubject.id.toLong()
                sheets.add(item)
            }
            val dialog = DefaultBottomSheetFragmentLegacy.newInstance(
                host.context.resources.getString(Strings.selectSubject),
                sheets
            )
            // The sheet is shown through the host context's support fragment manager, so that
            // context must be an AppCompatActivity. The tag ALERT_SELECT_SUBJECT names the sheet.
            dialog.show((host.context as AppCompatActivity).supportFragmentManager, "ALERT_SELECT_SUBJECT")
            fragment.reasonsRepository?.view?.requestFocus()
            fragment.hideKeyboard()
        } else {
            host.updateBadge(Strings.noSubjects, -1)
        }
    }
}
