/*
 * Turns each list model into a TimetableTaskClickListener bound to the fragment; create casts to
 * TimetableScheduleItem, so any other type throws ClassCastException.
 */
package app.discussion.factory

import adapter.ItemAction
import adapter.ItemFactory
import app.repository3.TimetableScheduleItem
import ui.listeners.TimetableTaskClickListener
import timetables.TaskListFragment

class DiscussionItemFactory(private val fragment: TaskListFragment) : ItemFactory {

    override fun create(o: Any): ItemAction {
        return createListener(o as TimetableScheduleItem)
    }

    fun createListener(model: TimetableScheduleItem): TimetableTaskClickListener {
        return TimetableTaskClickListener(fragment, model)
    }
}
