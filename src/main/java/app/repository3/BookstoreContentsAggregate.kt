/*
 * Holds two untyped lists, and only the contents list can be read from outside.
 */
package app.repository3

data class BookstoreContentsAggregate(val bookstoreContents: List<*>, private val bookstoreBooks: List<*>)
