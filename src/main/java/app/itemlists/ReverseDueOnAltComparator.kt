package app.itemlists

import uk.co.pelrevan.android.db.entities.ToDoItem

class ReverseDueOnAltComparator : Comparator<Any?> {
    override fun compare(lhs: Any?, rhs: Any?): Int {
        return compareValues((rhs as ToDoItem).dueOn, (lhs as ToDoItem).dueOn)
    }
}
