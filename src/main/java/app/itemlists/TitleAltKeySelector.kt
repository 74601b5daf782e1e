/*
 * Gives a title sort key lowercased in Locale.US, so case is ignored.
 */
package app.itemlists

import uk.co.pelrevan.android.db.entities.ToDoItem
import java.util.Locale

object TitleAltKeySelector {
    fun sortTitle(td: ToDoItem): String = td.visibleTitle.lowercase(Locale.US)
}
