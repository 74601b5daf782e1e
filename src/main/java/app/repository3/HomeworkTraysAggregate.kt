/*
 * Holds the homework trays and their tasks as two mutable untyped lists.
 */
package app.repository3

data class HomeworkTraysAggregate(
    var homeworkTrays: List<Any>,
    var homeworkTrayTasks: List<Any>
)
