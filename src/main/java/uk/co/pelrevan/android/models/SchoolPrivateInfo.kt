/*
 * Holds a school's private settings and carries them through Android Parcels or out to JSON
 * through Gson. The badge and marking-scheme id lists are stored as JSON array strings: the
 * setters write them and the getters parse them again on every read, so the string form is what
 * travels through the parcel. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Equality and hashing look at id alone.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import android.text.TextUtils
import androidx.annotation.Keep
import app.json.adapters.SchoolPrivateInfoAdapter
import com.google.gson.GsonBuilder
import org.json.JSONArray
import org.json.JSONException
import java.util.Arrays

@Keep
class SchoolPrivateInfo() : Parcelable
{
	var id: Long = 0
	var locale: String? = null
	var isHasSharedFilesInZones = false
	var defaultSubmissionMethodId: Long = 0
	// Raw JSON array strings behind badgeIds and markingSchemeIds
	private var mBadgeIds: String? = null
	private var mMarkingSchemeIds: String? = null
	var isXodScopeEnabledStudents = false
	var isSsoEnabledForStudents = false
	var isSsoEnabledForEmployees = false
	var isSsoEnabledForParents = false
	var isGoogleClassroomSyncEnabled = false
	var isMicrosoftTeamsSyncEnabled = false

	// Two instances are equal whenever their ids match, even if every other setting differs;
	// hashCode below also hashes only id, so the two stay consistent for hash sets and maps.
	override fun equals(obj: Any?): Boolean
	{
		return obj is SchoolPrivateInfo && obj.id == id
	}

	// Builds a fresh list from mBadgeIds on every access, so changing the returned list does not
	// change this object. A null or empty string gives an empty list, and malformed JSON is
	// printed and also gives an empty list. optLong turns entries that are not numbers into 0, so
	// "[3,\"x\"]" reads as [3, 0].
	val badgeIds: ArrayList<Long>
		get()
		{
			val list = ArrayList<Long>()
			if (!TextUtils.isEmpty(mBadgeIds))
			{
				try
				{
					val data = JSONArray(mBadgeIds)
					val length = data.length()
					var i = 0
					while (i < length)
					{
						list.add(data.optLong(i))
						i++
					}
				}
				catch (e: JSONException)
				{
					e.printStackTrace()
				}
			}
			return list
		}

	// Parses mMarkingSchemeIds the same way as badgeIds: a new list on each call, empty for null,
	// empty or malformed text, and 0 for any entry that is not a number.
	val markingSchemeIds: ArrayList<Long>
		get()
		{
			val list = ArrayList<Long>()
			if (!TextUtils.isEmpty(mMarkingSchemeIds))
			{
				try
				{
					val data = JSONArray(mMarkingSchemeIds)
					val length = data.length()
					var i = 0
					while (i < length)
					{
						list.add(data.optLong(i))
						i++
					}
				}
				catch (e: JSONException)
				{
					e.printStackTrace()
				}
			}
			return list
		}

	override fun hashCode(): Int
	{
		return Arrays.hashCode(arrayOf(id))
	}

	// Replaces the stored text with the list's JSON form, so [4, 7] is kept as "[4,7]" and an
	// empty list as "[]".
	fun setBadgeIds(ids: ArrayList<Long>)
	{
		mBadgeIds = JSONArray(ids).toString()
	}

	fun setMarkingSchemeIds(ids: ArrayList<Long>)
	{
		mMarkingSchemeIds = JSONArray(ids).toString()
	}

	// Creates a new Gson with the custom adapter on each call, so the output fields are whatever
	// SchoolPrivateInfoAdapter writes.
	fun toJson(): String
	{
		val builder = GsonBuilder()
		builder.registerTypeAdapter(SchoolPrivateInfo::class.java, SchoolPrivateInfoAdapter())
		val json = builder.create()
		return json.toJson(this)
	}

	// Booleans arrive as ints, and only 1 reads as true.
	constructor(p: Parcel) : this()
	{
		id = p.readLong()
		locale = p.readString()
		isHasSharedFilesInZones = p.readInt() == 1
		defaultSubmissionMethodId = p.readLong()
		mBadgeIds = p.readString()
		mMarkingSchemeIds = p.readString()
		isXodScopeEnabledStudents = p.readInt() == 1
		isSsoEnabledForStudents = p.readInt() == 1
		isSsoEnabledForEmployees = p.readInt() == 1
		isSsoEnabledForParents = p.readInt() == 1
		isGoogleClassroomSyncEnabled = p.readInt() == 1
		isMicrosoftTeamsSyncEnabled = p.readInt() == 1
	}

	// Writes each boolean as 1 or 0 and the id lists as their raw JSON text; any change here must
	// be mirrored in the Parcel constructor.
	override fun writeToParcel(dest: Parcel, flags: Int)
	{
		dest.writeLong(id)
		dest.writeString(locale)
		dest.writeInt(if (isHasSharedFilesInZones) 1 else 0)
		dest.writeLong(defaultSubmissionMethodId)
		dest.writeString(mBadgeIds)
		dest.writeString(mMarkingSchemeIds)
		dest.writeInt(if (isXodScopeEnabledStudents) 1 else 0)
		dest.writeInt(if (isSsoEnabledForStudents) 1 else 0)
		dest.writeInt(if (isSsoEnabledForEmployees) 1 else 0)
		dest.writeInt(if (isSsoEnabledForParents) 1 else 0)
		dest.writeInt(if (isGoogleClassroomSyncEnabled) 1 else 0)
		dest.writeInt(if (isMicrosoftTeamsSyncEnabled) 1 else 0)
	}

	override fun describeContents(): Int
	{
		return 0
	}

	companion object
	{
		@JvmField
		val CREATOR: Creator<SchoolPrivateInfo> = object : Creator<SchoolPrivateInfo> {
			override fun createFromParcel(source: Parcel): SchoolPrivateInfo
			{
				return SchoolPrivateInfo(source)
			}

			override fun newArray(size: Int): Array<SchoolPrivateInfo?>
			{
				return arrayOfNulls(size)
			}
		}

		// Gives an empty locale, "[]" for both id lists and SSO turned on for students, parents
		// and employees; the ids stay 0 and the other flags stay false.
		fun createDefault(): SchoolPrivateInfo
		{
			val info = SchoolPrivateInfo()
			info.locale = ""
			info.setBadgeIds(ArrayList<Long>())
			info.setMarkingSchemeIds(ArrayList<Long>())
			info.isSsoEnabledForStudents = true
			info.isSsoEnabledForParents = true
			info.isSsoEnabledForEmployees = true
			return info
		}
	}
}
