/*
 * Wraps a list of BookstoreContent entities as a single ListItem.
 */
package app.model

import uk.co.pelrevan.android.db.entities.BookstoreContent

class BookstoreContents(val bookstoreContents: List<BookstoreContent>) : ListItem()
