package app.model

/**
 * Wraps a badge list as one list item; elements are untyped.
 */
class Badges(val badges: List<*>) : ListItem()
