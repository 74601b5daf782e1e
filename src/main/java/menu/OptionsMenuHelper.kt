package menu

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import app.navigation4.MenuRes
import app.screen.WorksetTeacherDetailsView
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.db.entities.Assignment

/**
 * The options of the teacher's task details: refresh, offered once the task is shown; it loads the
 * task and its submissions again from the server.
 */
class OptionsMenuHelper(private val fragment: WorksetTeacherDetailsView) {

    fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuRes.submissionEventMenu, menu)
    }

    fun onPrepareOptionsMenu(menu: Menu, assignment: Assignment?) {
        menu.findItem(R.id.refresh)?.isVisible = assignment != null
    }

    fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.refresh) {
            fragment.eventsRepository.onRefresh(true)
            return true
        }
        return false
    }
}
