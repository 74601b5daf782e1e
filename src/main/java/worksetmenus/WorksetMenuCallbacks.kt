package worksetmenus

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import app.menu.MenuCallbacks
import com.priritec.workset.ui.fragments.WorksetDetailsFragmentComponent

/**
 * The options of a task's details: the signed-in user's strategy puts its own in (it writes the
 * menu, WorksetTextStrategy.createOptionsMenu); they show while the details tab is the one shown.
 */
class WorksetMenuCallbacks(private val fragment: WorksetDetailsFragmentComponent) : MenuCallbacks {

    override fun createMenu(menu: Menu, menuInflater: MenuInflater) {
        fragment.eventsRepository.strategy?.createOptionsMenu(menu, menuInflater)
    }

    override fun updateMenu(menu: Menu, toolbar: Boolean) {
        for (i in 0 until menu.size()) {
            menu.getItem(i).isVisible = toolbar
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false
}
