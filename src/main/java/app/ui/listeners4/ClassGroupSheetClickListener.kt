/*
 * Opens a bottom sheet that lists class groups, with the groups already chosen ticked, or flags
 * that a class group is required when the list is empty. The current choice comes from
 * getEventsRepository, and each list entry is wrapped in a ClassGroupSheet item. Whether the sheet
 * is editable depends on the assignment's state. After the sheet is shown, focus moves to the
 * content view and the keyboard is hidden.
 */
package app.ui.listeners4

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.bottomsheets.ClassGroupSheet
import app.resources.WorksetStrings
import app.screen.NewHomeworkView
import app.ui.listeners2.BaseClickListener
import app.workset.models.ClassGroupListItem
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragmentLegacy

class ClassGroupSheetClickListener(
    private val fragment: NewHomeworkView,
    private val classGroups: List<ClassGroupListItem>
) : BaseClickListener(),
    View.OnClickListener {

    override fun onClick(v: View) {
        fragment.getSchoolView()?.apply {
            if (classGroups.isNotEmpty()) {
                val items = ArrayList<BaseBottomSheetItem>()
                // Working copy of the chosen groups. Matches are removed as they are found, so
                // each chosen group ticks at most one list entry.
                val selected = ArrayList<ClassGroup>()
                val selectedClassGroups = fragment.getEventsRepository().getClassGroups()
                if (selectedClassGroups != null) {
                    // Only ClassGroup instances are kept; any other elements returned by
                    // getClassGroups are dropped.
                    selected.addAll(selectedClassGroups.filterIsInstance<ClassGroup>())
                }
                for (classGroup in classGroups) {
                    val item = ClassGroupSheet(classGroup)
                    var found = false
                    if (selected.size > 0) {
                        val iterator: MutableIterator<ClassGroup> = selected.iterator()
                        while (iterator.hasNext()) {
                            val group = iterator.next()
                            // Ids are compared as Long. Example: chosen ids 3 and 5 with list ids
                            // 3, 3, 7 give ticks true, false, false, because the first match uses
                            // up id 3.
                            if (group.id.toLong() == classGroup.getId()) {
                                iterator.remove()
                                found = true
                                break
                            }
                        }
                    }
                    item.setChecked(found)
                    items.add(item)
                }
                val assignment: Assignment? = fragment.getEventsRepository().assignment
                val title = context.resources.getString(WorksetStrings.CLASS_GROUP_TITLE)
                val sheet: DialogFragment
                // New, unsaved (id 0) or draft assignments get a sheet that stays open and ticks
                // several groups; published ones get a read-only sheet.
                sheet = if (assignment == null || assignment.id == 0L || assignment.isDraft) {
                    DefaultBottomSheetFragmentLegacy.newInstance(
                        title,
                        items,
                        true,
                        true
                    )
                } else {
                    DefaultBottomSheetFragmentLegacy.newInstance(title, items, false, false, null)
                }
                // The cast requires the context to be an AppCompatActivity; any other context
                // throws ClassCastException here.
                sheet.show(
                    (context as AppCompatActivity).supportFragmentManager,
                    "ALERT_SELECT_CLASS_GROUP"
                )
                fragment.getReasonsRepository()?.getContentView()?.let { contentView ->
                    contentView.requestFocus()
                }
                fragment.hideKeyboard()
            } else {
                val provider = fragment.getReasonsRepository()
                if (provider?.getContentView() != null) {
                    // The badge is updated only when a content view exists; otherwise an empty
                    // list gives no feedback.
                    updateBadge(WorksetStrings.CLASS_GROUP_REQUIRED, -1)
                }
            }
        }
    }
}
