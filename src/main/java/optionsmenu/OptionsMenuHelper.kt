package optionsmenu

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import app.menu.MenuCallbacks
import app.navigation4.MenuRes
import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent
import uk.co.pelrevan.android.R

/**
 * The options of a submission's events: refresh, offered while no load is running; it loads the
 * assignment, the submission and its events again from the server.
 */
class OptionsMenuHelper(private val fragment: SubmissionEventsFragmentComponent) : MenuCallbacks {

    override fun createMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(MenuRes.submissionEventMenu, menu)
    }

    override fun updateMenu(menu: Menu, toolbar: Boolean) {
        menu.findItem(R.id.refresh)?.isVisible = !toolbar
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.refresh) {
            fragment.eventsRepository.setEnabled(true)
            return true
        }
        return false
    }
}
