package app.itemlists

import uk.co.pelrevan.android.db.entities.ToDoItem

/**
 * Primary sort key for compareBy, the raw dueOn, where 0 means undated.
 */
object DueOnKeySelector {
    fun dueOn(td: ToDoItem): Long = td.dueOn
}
