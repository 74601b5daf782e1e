package app.model

/**
 * Wraps a subject list as one list item; elements are untyped.
 */
class Subjects(val subjects: List<*>) : ListItem()
