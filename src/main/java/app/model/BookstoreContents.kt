package app.model

/**
 * Wraps bookstore contents alone as one list item; elements are untyped.
 */
class BookstoreContents(val bookstoreContents: List<*>) : ListItem()
