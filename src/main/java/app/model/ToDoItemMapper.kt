package app.model

import uk.co.pelrevan.android.db.entities.ToDoItem

/**
 * One to-do item as the server returned it (null when the answer held none, e.g. after a delete);
 * error carries the result code when the request failed.
 */
class ToDoItemMapper(private val item: ToDoItem?) : ListItem() {
    fun toToDoItem(): ToDoItem? = item
}
