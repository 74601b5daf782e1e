/*
 * Runs the contextual action bar for selecting students, using the fragment's events repository as
 * the single source of selection state. onCreateActionMode inflates the menu and sets a default
 * title. Each onPrepareActionMode call rebuilds the select-all item and the selected-count title
 * from the repository. A select-all click changes the repository and then calls
 * invalidateActionMode, which makes the framework run onPrepareActionMode again. The stored mode
 * is what lets finishActionMode and invalidateActionMode reach the live bar from outside; it is
 * cleared on destroy, after which both calls do nothing.
 */
package actionmode

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import com.priritec.kudos.ui.fragments.KudosFragmentHost
import app.constants.ItemIds
import app.constants.PermissionCodes
import app.constants.ViewIds
import app.navigation4.StringIds

class StudentActionModeCallback(private val fragment: KudosFragmentHost) : ActionMode.Callback {

    private var actionMode: ActionMode? = null

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {

        actionMode = mode
        // The mode is stored before this check, so without a parent view the bar still opens and
        // can be invalidated, but with no menu and no title.
        val parent = fragment.getParentView() ?: return true
        val inflater = mode?.menuInflater
        inflater?.inflate(PermissionCodes.studentActionMenu, menu)
        mode?.setTitle(parent.context.resources.getString(ItemIds.actionModeTitle))
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Without a parent view the menu and title stay as they were and the mode is still kept
        // open.
        val parent = fragment.getParentView() ?: return true
        val selectAllItem = menu?.findItem(ViewIds.menuSelectAll)
        if (selectAllItem != null) {
            selectAllItem.isVisible = fragment.getEventsRepository().canSelectAll()
            if (fragment.getEventsRepository().isAllSelected()) {
                selectAllItem.title = parent.context.getString(ItemIds.deselectAll)
            } else {
                selectAllItem.title =
                    parent.context.getString(ItemIds.selectAll)
            }
        }

        // Only the size of this list is used; for example, 3 of 10 students selected gives the
        // formatted title with "3", while a null student list or no selection falls back to the
        // default title.
        val studentSelectedIds = mutableListOf<Long>()
        fragment.getEventsRepository().getStudents()?.forEach {
            if (fragment.getEventsRepository().isStudentSelected(it)) {
                studentSelectedIds.add(it.getId())
            }
        }
        if (studentSelectedIds.isNotEmpty()) {
            val title = parent.context.resources.getString(
                StringIds.selectedCountTitle,
                studentSelectedIds.size.toString()
            )
            mode?.setTitle(title)
        } else {
            mode?.setTitle(parent.context.resources.getString(ItemIds.actionModeTitle))
        }

        return true
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        // Any item other than select-all returns false, so the click is not consumed here.
        return when (item?.itemId) {
            ViewIds.menuSelectAll -> {
                // Toggles between selecting and deselecting every student
                if (fragment.getEventsRepository().isAllSelected()) {
                    fragment.getEventsRepository().deselectAll()
                } else {
                    fragment.getEventsRepository().selectAll()
                }
                // Needed so the select-all label flips and the count title updates straight after
                // the toggle.
                invalidateActionMode()
                true
            }
            else -> false
        }
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        actionMode = null
        // Ending the mode by any route resets both student-action flags in the repository.
        fragment.getEventsRepository().setStudentActions(isAddStudentAction = false, isRemoveStudentAction = false)
    }

    fun finishActionMode() {
        actionMode?.finish()
    }

    fun invalidateActionMode() {
        actionMode?.invalidate()
    }
}
