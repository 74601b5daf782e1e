package app.model

/**
 * Pairs homework trays with their tasks; the two lists are independent.
 */
class HomeworkTrays(val homeworkTrays: List<*>, val homeworkTrayTasks: List<*>) : ListItem()
