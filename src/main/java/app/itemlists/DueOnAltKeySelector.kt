package app.itemlists

import uk.co.pelrevan.android.db.entities.ToDoItem

/**
 * Primary compareBy key, the raw dueOn, where 0 means undated.
 */
object DueOnAltKeySelector {
    fun dueOn(td: ToDoItem): Long = td.dueOn
}
