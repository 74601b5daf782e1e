package app.itemlists

import uk.co.pelrevan.android.db.entities.ToDoItem

class DueOnDescAltComparator : Comparator<Any?> {
    override fun compare(lhs: Any?, rhs: Any?): Int {
        return compareValues((rhs as ToDoItem).dueOn, (lhs as ToDoItem).dueOn)
    }
}
