package app.model

/**
 * Wraps marking schemes as one list item; elements are untyped.
 */
class MarkingSchemes(val markingSchemes: List<*>) : ListItem()
