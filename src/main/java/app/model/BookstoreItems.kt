/*
 * Carries bookstore books and bookstore contents as two independent lists in one ListItem.
 */
package app.model

import uk.co.pelrevan.android.db.entities.BookstoreBook
import uk.co.pelrevan.android.db.entities.BookstoreContent

class BookstoreItems(val bookstoreBooks: List<BookstoreBook>, val bookstoreContents: List<BookstoreContent>) : ListItem()
