package app.itemlists

/**
 * Turns a task's submissions into the rows of its submissions list.
 */
interface SubmissionMapper {
    fun buildSubmissionRows(items: List<Any>): List<Any>
}
