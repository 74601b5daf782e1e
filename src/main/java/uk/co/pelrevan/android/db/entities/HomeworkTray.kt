/*
 * Holds one homework tray, stored under the "homework_trays" table name, that can be put in a
 * Parcel or turned into JSON. Task ids live in mTaskIds as a JSON array string. The taskIds
 * property parses that string into a new list when read and writes a list back as JSON when set.
 * The Parcel constructor reads the five fields in writeToParcel's order, and toJson hands
 * serialisation to HomeworkTrayAdapter through Gson.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.annotation.Keep

import app.json.adapters.HomeworkTrayAdapter

import com.google.gson.GsonBuilder as JsonBuilder

import org.json.JSONArray
import org.json.JSONException

@Keep
class HomeworkTray : Parcelable {

    var id: Long = 0

    var title: String? = null

    var description: String? = null

    // Task ids stored as a JSON array string
    var mTaskIds: String? = null

    var cachedAt: Long = 0

    constructor()

    /**
     * Fields are read in exactly writeToParcel's order, and title, description and mTaskIds may
     * come back null.
     */
    constructor(p: Parcel) {
        id = p.readLong()
        title = p.readString()
        description = p.readString()
        mTaskIds = p.readString()
        cachedAt = p.readLong()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(mTaskIds)
        dest.writeLong(cachedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null, empty or malformed string gives an empty list, and an element that is not a number
     * reads as 0. Setting [7] stores "[7]".
     */
    var taskIds: ArrayList<Long>
        get() = arrayListOf<Long>().apply {
            if (!TextUtils.isEmpty(mTaskIds)) {
                try {
                    val taskIds = JSONArray(mTaskIds)
                    val length = taskIds.length()
                    for (i in 0 until length) {
                        add(taskIds.optLong(i))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        set(taskIds) {
            mTaskIds = JSONArray(taskIds).toString()
        }

    /**
     * A new Gson instance is built on each call with HomeworkTrayAdapter registered for this
     * class, so the output has whatever shape that adapter writes.
     */
    fun toJson(): String {
        val builder = JsonBuilder()
        builder.registerTypeAdapter(HomeworkTray::class.java, HomeworkTrayAdapter())
        return builder.create().toJson(this)
    }

    companion object {
        const val TABLE = "homework_trays"

        @JvmField
        val CREATOR: Parcelable.Creator<HomeworkTray> = object : Parcelable.Creator<HomeworkTray> {
            override fun createFromParcel(source: Parcel): HomeworkTray = HomeworkTray(source)

            override fun newArray(size: Int): Array<HomeworkTray?> = arrayOfNulls(size)
        }
    }
}
