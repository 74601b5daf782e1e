package app.model

/**
 * Wraps class groups as one list item; elements are untyped.
 */
class ClassGroups(val classGroups: List<*>) : ListItem()
