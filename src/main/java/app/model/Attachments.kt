package app.model

/**
 * Wraps an attachment list as one list item; elements are untyped.
 */
class Attachments(val attachments: List<*>) : ListItem()
