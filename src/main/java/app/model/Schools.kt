package app.model

/**
 * Wraps a school list as a single list item; element type is unchecked.
 */
class Schools(val schools: List<*>) : ListItem()
