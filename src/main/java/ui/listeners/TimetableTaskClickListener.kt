/*
 * Handles taps on a timetable entry by choosing between a task picker and direct navigation, based
 * on how many class tasks the TimetableScheduleItem carries; it reads the session, selection
 * listener and navigator from the owning TaskListFragment.
 */
package ui.listeners

import android.view.View
import app.collections.CollectionUtils
import app.navigation2.AssignmentNavArgs
import app.repository3.TimetableScheduleItem
import app.ui.listeners2.BaseClickListener
import timetables.TaskListFragment
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent

/**
 *
 * Click listener for the class tasks of a timetable item
 *
 */

class TimetableTaskClickListener(
    private val fragment: TaskListFragment,
    private val model: TimetableScheduleItem
): BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        // Taps arriving while the fragment is not added do nothing.
        if (fragment.isAdded) {
            val classTasks = model.classTasks
            // Two or more tasks go to the selection listener, exactly one navigates straight to
            // its details, and zero does nothing; a null listener or navigator also makes the tap
            // a no-op.
            if (classTasks.size > 1) {
                fragment.taskSelectionListener?.onTasksSelected(classTasks)
            } else if (classTasks.size == 1) {
                val task = CollectionUtils.first(classTasks)
                // A null task type becomes an empty string, and the task id fills both taskId and
                // workId.
                val navArgs = AssignmentNavArgs(
                    dataAccessId = fragment.session.dataAccessId,
                    taskType = task.taskType ?: "",
                    taskId = task.id,
                    workId = task.id
                )
                val fragmentIntent = WorksetDetailsContentFragmentIntent(navArgs)
                fragment.navigator?.navigate(fragmentIntent)
            }
        }
    }

}
