/*
 * BookstoreContent holds one item of bookstore content together with the id, title and thumbnail
 * of its parent book, plus offline and failed-upload flags. displayTitle joins its own title and
 * the book title for display. Instances cross processes through writeToParcel and the Parcel
 * constructor, which share one field order, and cachedAt fulfils Cacheable.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.Cacheable

@Keep
class BookstoreContent : Parcelable, Cacheable
{

    var id: Long                                      = 0
    var title: String?                                = null
    var identifier: String?                           = null
    var href: String?                                 = null
    var bookstoreBookId: Long                         = 0
    var bookstoreBookTitle: String?                   = null
    var bookstoreBookThumbnail: String?               = null
    var linksChildren: String?                        = null
    override var cachedAt : Long                      = 0

    val displayTitle: String
        get()
        {
            // Adds a space only when both parts are non-empty: title "Unit 2" and book title
            // "Physics" give "Unit 2 Physics", while an empty title gives just "Physics" with no
            // leading space.
            val displayTitle = StringBuilder()
            displayTitle.append(title)
            if (displayTitle.isNotEmpty() && !TextUtils.isEmpty(bookstoreBookTitle))
            {
                displayTitle.append(' ')
            }
            displayTitle.append(bookstoreBookTitle)
            return displayTitle.toString()
        }

    var isOffline: Boolean   = false
    var isFailedUpload: Boolean = false

    constructor()

    // Reads in writeToParcel's order, ending with cachedAt and then the two flags, each true only
    // when the stored int is 1.
    constructor(`in`: Parcel)
    {
        id = `in`.readLong()
        title = `in`.readString()
        identifier = `in`.readString()
        href = `in`.readString()
        bookstoreBookId = `in`.readLong()
        bookstoreBookTitle = `in`.readString()
        bookstoreBookThumbnail = `in`.readString()
        linksChildren = `in`.readString()
        cachedAt = `in`.readLong()
        isOffline = `in`.readInt() == 1
        isFailedUpload = `in`.readInt() == 1
    }

    // Any field added here must be read at the same position in the Parcel constructor.
    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(identifier)
        dest.writeString(href)
        dest.writeLong(bookstoreBookId)
        dest.writeString(bookstoreBookTitle)
        dest.writeString(bookstoreBookThumbnail)
        dest.writeString(linksChildren)
        dest.writeLong(cachedAt)
        dest.writeInt(if (isOffline) 1 else 0)
        dest.writeInt(if (isFailedUpload) 1 else 0)
    }

    override fun describeContents(): Int
    {
        return 0
    }

    companion object
    {
        const val TABLE = "bookstore_contents"

        @JvmField
        val CREATOR: Parcelable.Creator<BookstoreContent> = object : Parcelable.Creator<BookstoreContent> {

            override fun createFromParcel(source: Parcel): BookstoreContent
            {
                return BookstoreContent(source)
            }

            override fun newArray(size: Int): Array<BookstoreContent?> {
                return arrayOfNulls(size)
            }

        }

        // Text fields become empty strings; id, bookstoreBookId and cachedAt stay 0 and both flags
        // stay false.
        fun createDefault(): BookstoreContent
        {
            val bookstoreContent = BookstoreContent()
            bookstoreContent.title = ""
            bookstoreContent.identifier = ""
            bookstoreContent.href = ""
            bookstoreContent.bookstoreBookTitle = ""
            bookstoreContent.bookstoreBookThumbnail = ""
            bookstoreContent.linksChildren = ""
            return bookstoreContent
        }
    }
}
