package app.itemlists

/**
 * Turns the comments of a task's discussion into the rows that its list shows (day headers and
 * comment rows).
 */
interface DiscussionListContract {

    fun mapItems(items: List<Any>): List<Any>
}
