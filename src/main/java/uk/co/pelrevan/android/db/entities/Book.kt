/*
 * Book holds one book record, keeping links and dates as raw strings and epoch milliseconds, with
 * Uri and Date properties as views that convert on each access. Data moves between instances
 * through consume, and across processes through writeToParcel and the Parcel constructor, which
 * must agree on field order. Equality and hashCode use only id. getDisplayName returns description
 * rather than title, and Book reports no display image and is never transferable.
 */
package uk.co.pelrevan.android.db.entities

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.format.ParcelUtils
import java.util.Arrays
import java.util.Date
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.Content
import uk.co.pelrevan.android.models.Correspondable

@Keep
class Book : AppEntity, Content, Correspondable
{
    override var id                  = 0L
        set(value) { field = value }
    override var cachedAt : Long            = 0

    var title                                   = ""
    var description                             = ""
    var longDescription                         = ""
    // Parsed from bookUrlRaw on each read, so a new Uri comes back every time; setting stores the
    // Uri's string form. thumbnailUri works the same way on thumbnailUrlRaw.
    var bookUri : Uri
        get() = Uri.parse(bookUrlRaw)
        set(value) { bookUrlRaw = value.toString() }
    var bookUrlRaw                              = ""

    var thumbnailUri : Uri
        get() = Uri.parse(thumbnailUrlRaw)
        set(value) { thumbnailUrlRaw = value.toString() }
    var thumbnailUrlRaw                         = ""

    var productKey                              = ""
    // Backed by firstExamOnMillis, so the default of 0 gives the Date for epoch millisecond 0;
    // firstTeachingOnDate works the same way on its own millis field.
    var firstExamOnDate : Date
        get() = Date(firstExamOnMillis)
        set(value) { firstExamOnMillis = value.time }
    var firstExamOnMillis                       = 0L

    var firstTeachingOnDate : Date
        get() = Date(firstTeachingOnMillis)
        set(value) { firstTeachingOnMillis = value.time }
    var firstTeachingOnMillis                   = 0L

    var isPurchased                             = false

    // A null localUriRaw is parsed as an empty string, so callers get an empty Uri instead of
    // null; setting null clears the raw field.
    override fun getLocalUri() : Uri = Uri.parse(localUriRaw ?: "")
    override fun setLocalUri(value: Uri?) { localUriRaw = value?.toString() }
    var localUriRaw : String?       = null

    // Copies every field except id and cachedAt; links and dates pass through their Uri and Date
    // views, which write back to the raw fields.
    fun consume(model: Book)
    {
        this.title = model.title
        this.description = model.description
        this.longDescription = model.longDescription
        this.bookUri = model.bookUri
        this.thumbnailUri = model.thumbnailUri
        this.firstExamOnDate = model.firstExamOnDate
        this.firstTeachingOnDate = model.firstTeachingOnDate
        this.productKey = model.productKey
        this.isPurchased = model.isPurchased
        this.localUriRaw = model.localUriRaw
    }

    override fun describeContents(): Int = 0

    override fun equals(o: Any?) = o is Book && o.id == this.id

    override fun hashCode(): Int
    {
        return Arrays.hashCode(arrayOf(id))
    }

    override fun isImageDisplayed(context: Context): Boolean = false

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        // Fields go out as id, title, description, longDescription, bookUrlRaw, thumbnailUrlRaw,
        // the two millis values, productKey, isPurchased, localUriRaw, cachedAt; the Parcel
        // constructor must read in the same order.
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(longDescription)
        dest.writeString(bookUrlRaw)
        dest.writeString(thumbnailUrlRaw)
        dest.writeLong(firstExamOnMillis)
        dest.writeLong(firstTeachingOnMillis)
        dest.writeString(productKey)
        // ParcelUtils.readBoolean in the Parcel constructor must read this value back at the same
        // position.
        ParcelUtils.writeBoolean(dest, isPurchased)
        dest.writeString(localUriRaw)
        dest.writeLong(cachedAt)
    }

    override fun getDisplayImageUrl(context: Context): String? = null

    override fun getDisplayName(context: Context): String = description

    override fun isTransferable(model: AppEntity): Boolean  = false

    constructor(p: Parcel)
    {
        this.id = p.readLong()
        this.title = p.readString() ?: ""
        this.description = p.readString() ?: ""
        this.longDescription = p.readString() ?: ""
        this.bookUrlRaw =  p.readString() ?: ""
        this.thumbnailUrlRaw = p.readString() ?: ""
        this.firstExamOnMillis = p.readLong()
        this.firstTeachingOnMillis = p.readLong()
        this.productKey = p.readString() ?: ""
        this.isPurchased = ParcelUtils.readBoolean(p)
        // A null localUriRaw written out comes back as an empty string, so getLocalUri parses the
        // same either way.
        this.localUriRaw = p.readString() ?: ""
        this.cachedAt = p.readLong()

    }

    companion object
    {
        const val TABLE = "books"

        @JvmField
        val CREATOR: Parcelable.Creator<Book> = object : Parcelable.Creator<Book> {

            override fun createFromParcel(source: Parcel): Book
            {
                return Book(source)
            }

            override fun newArray(size: Int): Array<Book?> {
                return arrayOfNulls(size)
            }

        }
    }

    constructor()
}
