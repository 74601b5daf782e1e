/*
 * Holds one kudos event (a points or praise record with timestamps, ids and two lists of student
 * ids) and moves it between Android components as a Parcelable. The two id lists are stored as raw
 * JSON array strings. The studentIds and studentPraiseIds properties parse those strings on every
 * read and rebuild them on every write, so only the raw strings are parcelled. writeToParcel and
 * the private Parcel constructor must keep the same field order, and CREATOR is how the platform
 * reaches that constructor.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONException
import app.format.ParcelUtils as ParcelBooleans

@Keep
class KudosEvent : Parcelable {
    var id: Long = 0

    var happenedOnMillis: Long = 0

    var recordedOnMillis: Long = 0

    var description: String? = null

    var isDescriptionShared: Boolean = false

    var isPositive: Boolean = false

    var kudosReasonId: Long = 0

    var kudosLookupsStatusId: Long = 0

    var kudosLookupsActivityId: Long = 0

    var assignmentId: Long = 0

    var points: Int = 0

    var isPointsAvailable: Boolean = false

    // JSON array of student ids
    var studentIdsRawData: String? = null

    // JSON array of student praise ids
    var studentPraiseIdsRawData: String? = null

    /**
     * Each read parses studentIdsRawData into a new list, so changing the returned list does not
     * change the event; assign a list back to store it. Null or empty raw data gives an empty
     * list. Malformed JSON also gives an empty list, because the exception is thrown while
     * parsing, before anything is added. Raw data "[3,7]" gives [3, 7].
     */
    var studentIds: ArrayList<Long>
        get() {
            val result = ArrayList<Long>()

            if (!TextUtils.isEmpty(studentIdsRawData)) {
                try {
                    val rawDataJson = JSONArray(studentIdsRawData)
                    val count = rawDataJson.length()

                    (0 until count).mapTo(result) { rawDataJson.optLong(it) }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            return result
        }
        set(ids) {
            // Storing [3, 7] sets studentIdsRawData to "[3,7]", which the getter reads back as the
            // same ids.
            val rawDataJson = JSONArray(ids)
            studentIdsRawData = rawDataJson.toString()
        }

    /**
     * Works exactly like studentIds, but over studentPraiseIdsRawData.
     */
    var studentPraiseIds: ArrayList<Long>
        get() {
            val result = ArrayList<Long>()

            if (!TextUtils.isEmpty(studentPraiseIdsRawData)) {
                try {
                    val rawDataJson = JSONArray(studentPraiseIdsRawData)
                    val count = rawDataJson.length()

                    (0 until count).mapTo(result) { rawDataJson.optLong(it) }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            return result
        }
        set(ids) {
            val rawDataJson = JSONArray(ids)
            studentPraiseIdsRawData = rawDataJson.toString()
        }

    constructor()

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a new field has to go in at
     * the same position in both, or every later value is read into the wrong property.
     */
    private constructor(parcel: Parcel) {
        id = parcel.readLong()
        happenedOnMillis = parcel.readLong()
        recordedOnMillis = parcel.readLong()
        description = parcel.readString()
        isDescriptionShared = ParcelBooleans.readBoolean(parcel)
        isPositive = ParcelBooleans.readBoolean(parcel)
        kudosReasonId = parcel.readLong()
        kudosLookupsStatusId = parcel.readLong()
        kudosLookupsActivityId = parcel.readLong()
        assignmentId = parcel.readLong()
        points = parcel.readInt()
        isPointsAvailable = ParcelBooleans.readBoolean(parcel)
        studentIdsRawData = parcel.readString()
        studentPraiseIdsRawData = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(happenedOnMillis)
        dest.writeLong(recordedOnMillis)
        dest.writeString(description)
        ParcelBooleans.writeBoolean(dest, isDescriptionShared)
        ParcelBooleans.writeBoolean(dest, isPositive)
        dest.writeLong(kudosReasonId)
        dest.writeLong(kudosLookupsStatusId)
        dest.writeLong(kudosLookupsActivityId)
        dest.writeLong(assignmentId)
        dest.writeInt(points)
        ParcelBooleans.writeBoolean(dest, isPointsAvailable)
        dest.writeString(studentIdsRawData)
        dest.writeString(studentPraiseIdsRawData)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KudosEvent> = object : Parcelable.Creator<KudosEvent> {
            override fun createFromParcel(source: Parcel): KudosEvent {
                return KudosEvent(source)
            }

            override fun newArray(size: Int): Array<KudosEvent?> {
                return arrayOfNulls(size)
            }
        }

        fun create(): KudosEvent {
            return KudosEvent()
        }
    }
}
