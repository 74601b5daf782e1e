/*
 * Turns reminder instances into adapter items for the tab selected in the view's events
 * repository. Tab 0 keeps instances not yet completed, earliest date first. Tab 1 keeps completed
 * ones, latest date first. Any other position yields an empty list. The input list is only read,
 * and each kept instance is wrapped in a new ReminderInstanceItem after sorting, so the item order
 * follows the date order.
 */
package app.reminders

import fendaza.ReminderView
import app.reminders2.ReminderInstanceItem
import uk.co.pelrevan.android.db.entities.ReminderInstance

class ReminderListFilter(private val reminderView: ReminderView) : ListTransform<ReminderInstance, ReminderInstanceItem?> {
    override fun transform(items: MutableList<ReminderInstance>): MutableList<ReminderInstanceItem?> {
        val models: MutableList<ReminderInstanceItem?> = ArrayList<ReminderInstanceItem?>()

        if (reminderView.eventsRepository.tabPosition == 0) {
            val outstanding: MutableCollection<ReminderInstance> = ArrayList<ReminderInstance>()

            for (item in items) {
                if (!item.isCompleted) {
                    outstanding.add(item)
                }
            }

            // sortedWith is stable, so instances with equal dates keep their input order; dates 3,
            // 1, 2 come out as 1, 2, 3.
            val sortedOutstanding = outstanding.sortedWith(AscendingDateComparator())

            for (item in sortedOutstanding) {
                models.add(ReminderInstanceItem(item))
            }
        } else if (reminderView.eventsRepository.tabPosition == 1) {
            val completed: MutableCollection<ReminderInstance> = ArrayList<ReminderInstance>()

            for (item in items) {
                if (item.isCompleted) {
                    completed.add(item)
                }
            }

            // Dates 3, 1, 2 come out as 3, 2, 1 here, so the most recent reminder is listed first.
            val sortedCompleted = completed.sortedWith(DescendingDateComparator())

            for (item in sortedCompleted) {
                models.add(ReminderInstanceItem(item))
            }
        }

        return models
    }

    /**
     * Sorts by reminder date in ascending order.
     */
    class AscendingDateComparator : java.util.Comparator<ReminderInstance> {
        override fun compare(
            left: ReminderInstance,
            right: ReminderInstance,
        ): Int {
            // compareValues ranks null below any value, so instances without a date sort first
            // here and last in the descending comparator.
            return compareValues(left.reminderInstanceDate, right.reminderInstanceDate)
        }
    }

    /**
     * Sorts by reminder date in descending order.
     */
    class DescendingDateComparator : java.util.Comparator<ReminderInstance> {
        override fun compare(
            left: ReminderInstance,
            right: ReminderInstance,
        ): Int {
            return compareValues(right.reminderInstanceDate, left.reminderInstanceDate)
        }
    }
}
