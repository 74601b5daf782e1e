package app.itemlists

/**
 * Turns the loaded items of a task list into the rows that the list shows (day headers and item
 * rows), for the tab that the screen model reports.
 */
interface AssignmentListContract {

    fun buildItems(items: List<Any>): List<Any>
}
