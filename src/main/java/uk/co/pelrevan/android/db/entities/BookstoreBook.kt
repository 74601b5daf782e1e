/*
 * BookstoreBook holds one bookstore listing with nullable text fields and keyword ids kept as a
 * JSON array string, and parcels them across processes in a fixed field order. bookstoreKeywordIds
 * turns that string into a list on every read and back into a string on every write. createDefault
 * gives an instance whose text fields are all empty rather than null.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONException

@Keep
class BookstoreBook : Parcelable
{
    var id: Long                            = 0
    var title: String?                      = null
    var subject: String?                    = null
    var description: String?                = null
    var date: String?                       = null
    // Keyword ids stored as a JSON array string
    var mBookstoreKeywordIds: String?       = null
    // Returns a fresh list each time, so adding to it changes nothing stored; assign a whole list
    // to save it.
    var bookstoreKeywordIds: ArrayList<Long>
        get()
        {
            val ids = ArrayList<Long>()
            // Null or empty text yields an empty list; text that JSONArray cannot parse is logged
            // and also yields an empty list.
            if (!TextUtils.isEmpty(mBookstoreKeywordIds))
            {
                try
                {
                    val array = JSONArray(mBookstoreKeywordIds)
                    val length = array.length()
                    for (i in 0 until length)
                    {
                        // optLong gives 0 for an element that is not a number, so [3,"x",7] reads
                        // as 3, 0, 7.
                        val d = array.optLong(i)
                        ids.add(d)
                    }

                }
                catch (e: JSONException)
                {
                    e.printStackTrace()
                }
            }
            return ids
        }
        set(value)
        {
            // A list of 4 and 9 is stored as [4,9]; an empty list is stored as [].
            mBookstoreKeywordIds = JSONArray(value).toString()
        }
    var publisher: String?                  = null
    var thumbnail: String?                  = null
    var color: String?                      = null

    var cachedAt : Long                     = 0

    constructor()

    // Reads fields in the order writeToParcel writes them; the keyword ids travel as their raw
    // JSON string.
    private constructor(`in`: Parcel)
    {
        id = `in`.readLong()
        title = `in`.readString()
        subject = `in`.readString()
        description = `in`.readString()
        date = `in`.readString()
        mBookstoreKeywordIds = `in`.readString()
        publisher = `in`.readString()
        thumbnail = `in`.readString()
        color = `in`.readString()
        cachedAt = `in`.readLong()
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(subject)
        dest.writeString(description)
        dest.writeString(date)
        dest.writeString(mBookstoreKeywordIds)
        dest.writeString(publisher)
        dest.writeString(thumbnail)
        dest.writeString(color)
        dest.writeLong(cachedAt)
    }

    override fun describeContents(): Int
    {
        return 0
    }

    companion object
    {
        const val TABLE = "bookstore_books"

        @JvmField
        val CREATOR: Parcelable.Creator<BookstoreBook> = object : Parcelable.Creator<BookstoreBook> {

            override fun createFromParcel(source: Parcel): BookstoreBook
            {
                return BookstoreBook(source)
            }

            override fun newArray(size: Int): Array<BookstoreBook?> {
                return arrayOfNulls(size)
            }

        }

        // id and cachedAt stay 0; keyword ids become [].
        fun createDefault(): BookstoreBook
        {
            val bookstoreBook = BookstoreBook()
            bookstoreBook.title = ""
            bookstoreBook.subject = ""
            bookstoreBook.description = ""
            bookstoreBook.date = ""
            bookstoreBook.bookstoreKeywordIds = ArrayList()
            bookstoreBook.publisher = ""
            bookstoreBook.thumbnail = ""
            bookstoreBook.color = ""
            return bookstoreBook
        }
    }
}
