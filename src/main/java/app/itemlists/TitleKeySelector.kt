/*
 * Supplies the visible title, lowercased with Locale.US, as compareBy's secondary key.
 */
package app.itemlists

import uk.co.pelrevan.android.db.entities.ToDoItem
import java.util.Locale

object TitleKeySelector {
    fun sortTitle(td: ToDoItem): String = td.visibleTitle.lowercase(Locale.US)
}
