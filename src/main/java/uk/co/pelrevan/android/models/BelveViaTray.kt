/*
 * Keeps a tray's id, title and parent id, and stores its task ids as JSON array text. The taskIds
 * property parses that text on every read and rebuilds it on every write. The Parcel carries the
 * raw text, so the list is parsed only when it is accessed.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONException

/**
 * A tray of a spelling test; its task ids are kept as a JSON array string.
 */
@Keep
class BelveViaTray : Parcelable {

	var id = 0L
	var title: String? = null
	var belveViaId = 0L

	/**
	 * This JSON text is the only stored copy of the task ids. Both taskIds and the Parcel use it.
	 */
	private var mTaskIds: String? = null

	constructor()

	var taskIds: ArrayList<Long>
		get() {
			// A new list is built on each read, so changing the returned list leaves the stored
			// ids as they were. Assign the list back to persist changes.
			val idList = ArrayList<Long>()
			// Null or empty text yields an empty list.
			if (!TextUtils.isEmpty(mTaskIds)) {
				try {
					val jsonArray = JSONArray(mTaskIds)
					val length = jsonArray.length()
					for (i in 0 until length) {
						// optLong gives 0 for an element that is not a number, so "[5,\"x\"]"
						// yields [5, 0].
						idList.add(jsonArray.optLong(i))
					}
				} catch (e: JSONException) {
					// The JSONArray constructor throws before anything is added, so malformed text
					// yields an empty list instead of an exception.
					e.printStackTrace()
				}
			}
			return idList
		}
		set(ids) {
			// For example, [3, 7] is stored as "[3,7]".
			mTaskIds = JSONArray(ids).toString()
		}

	/**
	 * Read order must match writeToParcel: id, title, belveViaId, task id text.
	 */
	constructor(p: Parcel): this() {
		id = p.readLong()
		title = p.readString()
		belveViaId = p.readLong()
		mTaskIds = p.readString()
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeLong(id)
		dest.writeString(title)
		dest.writeLong(belveViaId)
		dest.writeString(mTaskIds)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField
        val CREATOR: Parcelable.Creator<BelveViaTray> = object :
            Parcelable.Creator<BelveViaTray> {
            override fun createFromParcel(source: Parcel): BelveViaTray {
                return BelveViaTray(source)
            }

            override fun newArray(size: Int): Array<BelveViaTray?> {
                return arrayOfNulls(size)
            }
        }
	}
}
