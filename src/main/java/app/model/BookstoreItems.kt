package app.model

/**
 * Pairs bookstore books with their contents; the two lists are independent.
 */
class BookstoreItems(val bookstoreBooks: List<*>, val bookstoreContents: List<*>) : ListItem()
