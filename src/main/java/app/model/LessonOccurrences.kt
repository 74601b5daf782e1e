package app.model

/**
 * Wraps lesson occurrences as one list item; elements are untyped.
 */
class LessonOccurrences(val lessonOccurrences: List<*>) : ListItem()
