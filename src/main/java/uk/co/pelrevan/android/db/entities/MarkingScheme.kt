/*
 * Describes a marking scheme: a name, a title and an ordered list of grade values, plus a global
 * flag and creation, update and cache timestamps. The values are kept as one JSON array string in
 * mValues. setValues encodes a list into that string, and the values getter decodes it again on
 * every read. Parcel support writes and reads the raw string, so the list survives the round trip.
 * createDefault returns a scheme with empty text and an empty list.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.ArrayList
import java.util.Arrays
import org.json.JSONArray
import org.json.JSONException
import uk.co.pelrevan.android.models.Correspondable

@Keep
class MarkingScheme : Parcelable, Correspondable {

    override var id: Long = 0

    var name: String? = null

    var title: String? = null

    /**
     * Holds raw JSON array text; read it through values and write it through setValues rather than
     * editing it by hand.
     */
    var mValues: String? = null

    var isGlobal: Boolean = false

    var createdOn: Long = 0

    var updatedOn: Long = 0

    override var cachedAt: Long = 0

    constructor()

    constructor(p: Parcel) {
        id = p.readLong()
        name = p.readString()
        title = p.readString()
        mValues = p.readString()
        isGlobal = (p.readInt() == 1)
        createdOn = p.readLong()
        updatedOn = p.readLong()
        cachedAt = p.readLong()
    }

    /**
     * Each read returns a new list, so editing it does not change the scheme; pass the edited list
     * to setValues to store it.
     */
    val values: ArrayList<String>
        get() {
            try {
                // A null mValues is treated as an empty array, so a scheme that has never had
                // values set yields an empty list instead of throwing.
                val jsonArray = JSONArray(mValues ?: "[]")

                val list = ArrayList<String>()
                val len = jsonArray.length()
                for (i in 0..len - 1) {
                    list.add(jsonArray.getString(i))
                }

                return list
            } catch (e: JSONException) {
                e.printStackTrace()
                return ArrayList<String>()
            }

        }

    fun setValues(values: ArrayList<String>) {
        // Replaces the stored text; for example, a list holding "A" and "B" is stored as
        // ["A","B"].
        mValues = JSONArray(values).toString()
    }

    override fun equals(other: Any?)
    = other is MarkingScheme && other.id == id

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Any>(id))
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(title)
        dest.writeString(mValues)
        dest.writeInt((if (isGlobal) 1 else 0))
        dest.writeLong(createdOn)
        dest.writeLong(updatedOn)
        dest.writeLong(cachedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MarkingScheme> = object : Parcelable.Creator<MarkingScheme> {
            override fun createFromParcel(source: Parcel): MarkingScheme {
                return MarkingScheme(source)
            }

            override fun newArray(size: Int): Array<MarkingScheme?> {
                return arrayOfNulls(size)
            }
        }

        internal const val TABLE = "marking_schemes"

        const val NO_GRADE_REQUIRED = "No grade required"
        const val NOT_AVAILABLE = "N/A"

        fun createDefault(): MarkingScheme {
            val markingScheme = MarkingScheme()
            markingScheme.name = ""
            markingScheme.title = ""
            // This goes through setValues, so mValues holds an empty JSON array rather than null.
            markingScheme.setValues(ArrayList<String>())

            return markingScheme
        }
    }
}
