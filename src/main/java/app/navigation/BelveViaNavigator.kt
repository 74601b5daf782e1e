/*
 * Chooses what the content area shows for a statistics list and sets the controller's flags to
 * match. An empty list shows the inherited placeholder. A non-empty list shows a task fragment
 * when the controller has an entity and is not overdue; otherwise it records an analytics event
 * and refreshes the controller in place. The task fragment is configured from controller state
 * before replaceFragment commits it.
 */
package app.navigation

import app.analytics.StatisticsShownEvent
import app.assignments.AssignmentRow
import com.priritec.belvevia.data.models.BelveViaSubmissionTask
import com.priritec.belvevia.ui.fragments.DefaultBelveViaTaskFragment
import uk.co.pelrevan.android.models.AppEntity

class BelveViaNavigator(override val controller: AssignmentRow) :
    AbstractNavigator(controller) {

    /**
     * Only BelveViaSubmissionTask entries reach the task fragment; the controller still gets
     * the full list.
     */
    override fun showStatistics(statistics: ArrayList<AppEntity>, animate: Boolean) {
        // Without statistics, a placeholder fragment is shown instead
        if (statistics.isNotEmpty()) {
            val task =
                controller.getAppEntity()
            // Both conditions are needed: a null entity or an overdue controller takes the
            // analytics branch even when statistics exist.
            if (task != null && !controller.isOverdue()) {
                val fragment: DefaultBelveViaTaskFragment = DefaultBelveViaTaskFragment()
                fragment.setTrayTask(task)
                fragment.setVisibilityFlag(true)
                // The events repository gets the pinned state, assignment, order and count before
                // it gets the filtered items.
                fragment.getEventsRepository().setExpanded(controller.isPinned())
                fragment.getEventsRepository().setAssignment(controller.getAssignment())
                fragment.getEventsRepository().setIndex(controller.getOrder())
                fragment.getEventsRepository().setPosition(controller.getCount())
                val items = ArrayList<AppEntity>()

                // Entries of any other type are dropped without notice, because the when has no
                // else branch.
                for (item in statistics) {
                    when (item) {
                        is BelveViaSubmissionTask -> items.add(item)
                    }
                }

                fragment.getEventsRepository().setItems(items)
                fragment.setActive(true)
                // animate is passed through, so a call from the base restoreState replaces the
                // fragment without animation.
                replaceFragment(fragment, animate)
                controller.setItems(statistics)
                controller.setVisible(false)
                controller.setEnabled(true)
            } else {
                controller.getBackground().getAnalytics().track(StatisticsShownEvent())
                controller.refresh()
                controller.setItems(statistics)
                // In this branch animate goes to setRead instead of to a fragment transition.
                controller.setRead(animate)
                controller.setEnabled(false)
                controller.setChecked(false)
            }
        } else {
            showSimpleFragment()
            controller.setVisible(animate)
            controller.setEnabled(false)
        }
    }
}
