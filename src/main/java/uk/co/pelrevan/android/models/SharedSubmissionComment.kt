/*
 * Holds a submission comment's id, text and attachment ids, which are kept as a JSON array string
 * and parsed on demand. Instances come from create() as blank comments or from CREATOR, which
 * reads id, text and raw ids in the order writeToParcel writes them.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import android.text.TextUtils
import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONException

@Keep
class SharedSubmissionComment() : Parcelable
{
	var text: String = ""

	var id: Long = 0

	var attachmentIdsRawData: String? = null

	// Returns a new list on every call; null, empty or malformed raw data gives an empty list, and
	// entries that are not numbers become 0.
	val attachmentIds: ArrayList<Long>
		get()
		{
			val attachmentIds = ArrayList<Long>()
			if (!TextUtils.isEmpty(attachmentIdsRawData))
			{
				try
				{
					val data = JSONArray(attachmentIdsRawData)
					val length = data.length()
					var i = 0
					while (i < length)
					{
						attachmentIds.add(data.optLong(i))
						i++
					}
				}
				catch (e: JSONException)
				{
					e.printStackTrace()
				}
			}
			return attachmentIds
		}

	private constructor(parcel: Parcel) : this()
	{
		id = parcel.readLong()
		// A null string from the parcel becomes empty text, which keeps text non-null.
		text = parcel.readString().orEmpty()
		attachmentIdsRawData = parcel.readString()
	}

	// Stores the ids as JSON text, for example [12, 15] as "[12,15]".
	fun setAttachmentIds(attachmentIds: ArrayList<Long>)
	{
		this.attachmentIdsRawData = JSONArray(attachmentIds).toString()
	}

	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		parcel.writeLong(id)
		parcel.writeString(text)
		parcel.writeString(attachmentIdsRawData)
	}

	override fun describeContents(): Int
	{
		return 0
	}

	companion object
	{
		@JvmField
		val CREATOR: Creator<SharedSubmissionComment> = object : Creator<SharedSubmissionComment> {
			override fun createFromParcel(parcel: Parcel): SharedSubmissionComment
			{
				return SharedSubmissionComment(parcel)
			}

			override fun newArray(size: Int): Array<SharedSubmissionComment?>
			{
				return arrayOfNulls(size)
			}
		}

		fun create(): SharedSubmissionComment
		{
			return SharedSubmissionComment()
		}
	}
}
