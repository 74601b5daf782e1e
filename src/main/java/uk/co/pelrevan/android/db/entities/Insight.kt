/*
 * Holds an insight's id plus four id lists, split by parent or student and by viewed or not
 * viewed, each kept as a JSON array string. Each list getter parses its string into a new list on
 * every call, and the matching setter encodes a list back. The combined getters join the two lists
 * for parents or for students. The Parcel constructor and writeToParcel move all six fields in one
 * fixed order. createEmpty gives an instance whose four list fields are all set.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.annotation.Keep

import org.json.JSONArray
import org.json.JSONException

@Keep
class Insight() : Parcelable {

    var id: Long = 0
    /**
     * Each of these four fields holds JSON text such as "[4,9]"; null or empty text decodes to an
     * empty list.
     */
    var mNotViewedParentIds: String? = null
    var mNotViewedStudentIds: String? = null
    var mViewedParentIds: String? = null
    var mViewedStudentIds: String? = null
    var cachedAt: Long = 0

    /**
     * Must read fields in exactly the order writeToParcel writes them, or every later field gets
     * the wrong value.
     */
    constructor(p: Parcel) : this() {
        id = p.readLong()
        mNotViewedParentIds = p.readString()
        mNotViewedStudentIds = p.readString()
        mViewedParentIds = p.readString()
        mViewedStudentIds = p.readString()
        cachedAt = p.readLong()
    }

    /**
     * Not-viewed ids come first, then viewed ones; duplicates are kept, so an id in both lists
     * appears twice.
     */
    val allParentIds: ArrayList<Long>
        get() {
            val allParentIds = ArrayList<Long>()
            allParentIds.addAll(notViewedParentIds)
            allParentIds.addAll(viewedParentIds)
            return allParentIds
        }
    val allStudentIds: ArrayList<Long>
        get() {
            val allStudentIds = ArrayList<Long>()
            allStudentIds.addAll(notViewedStudentIds)
            allStudentIds.addAll(viewedStudentIds)
            return allStudentIds
        }

    /**
     * On every call this parses a new list, so edits to the result are not stored. If the JSON is
     * malformed, the exception is printed and the list stays empty. An entry that cannot be read
     * as a number becomes 0 through optLong. The other three getters follow the same steps on
     * their own field.
     */
    val notViewedParentIds: ArrayList<Long>
        get() {
            val notViewedParentIds = ArrayList<Long>()

            if (!TextUtils.isEmpty(mNotViewedParentIds)) {
                try {
                    val ids = JSONArray(mNotViewedParentIds)
                    for (i in 0 until ids.length()) {
                        notViewedParentIds.add(ids.optLong(i))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            return notViewedParentIds
        }
    val notViewedStudentIds: ArrayList<Long>
        get() {
            val notViewedStudentIds = ArrayList<Long>()

            if (!TextUtils.isEmpty(mNotViewedStudentIds)) {
                try {
                    val ids = JSONArray(mNotViewedStudentIds)
                    for (i in 0 until ids.length()) {
                        notViewedStudentIds.add(ids.optLong(i))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            return notViewedStudentIds
        }
    val viewedParentIds: ArrayList<Long>
        get() {
            val viewedParentIds = ArrayList<Long>()

            if (!TextUtils.isEmpty(mViewedParentIds)) {
                try {
                    val ids = JSONArray(mViewedParentIds)
                    for (i in 0 until ids.length()) {
                        viewedParentIds.add(ids.optLong(i))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            return viewedParentIds
        }
    val viewedStudentIds: ArrayList<Long>
        get() {
            val viewedStudentIds = ArrayList<Long>()

            if (!TextUtils.isEmpty(mViewedStudentIds)) {
                try {
                    val ids = JSONArray(mViewedStudentIds)
                    for (i in 0 until ids.length()) {
                        viewedStudentIds.add(ids.optLong(i))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            return viewedStudentIds
        }

    /**
     * Each setter replaces the whole stored string. For example, an empty list becomes "[]" and
     * ids 4 and 9 become "[4,9]".
     */
    fun setNotViewedParentIds(notViewedParentIds: ArrayList<Long>) {
        mNotViewedParentIds = JSONArray(notViewedParentIds).toString()
    }

    fun setNotViewedStudentIds(notViewedStudentIds: ArrayList<Long>) {
        mNotViewedStudentIds = JSONArray(notViewedStudentIds).toString()
    }

    fun setViewedParentIds(viewedParentIds: ArrayList<Long>) {
        mViewedParentIds = JSONArray(viewedParentIds).toString()
    }

    fun setViewedStudentIds(viewedStudentIds: ArrayList<Long>) {
        mViewedStudentIds = JSONArray(viewedStudentIds).toString()
    }

    /**
     * Write order: id, the four id strings in declaration order, then cachedAt; this matches the
     * Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(mNotViewedParentIds)
        dest.writeString(mNotViewedStudentIds)
        dest.writeString(mViewedParentIds)
        dest.writeString(mViewedStudentIds)
        dest.writeLong(cachedAt)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField val TABLE = "insights"

        @JvmField final val CREATOR: Parcelable.Creator<Insight> = object : Parcelable.Creator<Insight> {
            override fun createFromParcel(source: Parcel): Insight = Insight(source)
            override fun newArray(size: Int): Array<Insight?> = arrayOfNulls(size)
        }

        /**
         * Sets all four lists to "[]" rather than leaving them null. The getters return empty
         * lists either way, but the stored fields end up non-null.
         */
        fun createEmpty(): Insight =
            Insight().also {
                it.setNotViewedParentIds(ArrayList())
                it.setNotViewedStudentIds(ArrayList())
                it.setViewedParentIds(ArrayList())
                it.setViewedStudentIds(ArrayList())
            }
    }

}
