package app.model

/**
 * Wraps users as one list item; elements are untyped.
 */
class Users(val users: List<*>) : ListItem()
