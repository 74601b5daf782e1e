/*
 * Models a student in a class list, with points totals, a badge count, a leaderboard position and
 * badge ids; it extends BaseAppEntity and is written to a Parcel for hand-off between Android
 * components. Badge ids are kept as a JSON array string in studentBadgeIdsRaw and exposed as a
 * List<Long> through studentBadgeIds, which decodes on every read and encodes on every write.
 * equals and hashCode use id alone, and consume merges a fresher copy into an existing instance.
 * The parcel constructor must mirror the field order of writeToParcel.
 */
package com.priritec.kudos.ui.fragments.models.data

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.Arrays

import org.json.JSONArray

import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.BaseAppEntity

@Keep
class KudosClassStudent() : BaseAppEntity() {

    var id: Long = 0
    var forename: String = ""
    var surname: String = ""
    private var avatarText: String = ""
    var studentPraiseSummaryId: Long = 0
    var totalPositivePoints: Int = 0
    var totalNegativePoints: Int = 0
    var badgesCount: Int = 0
    var leaderboardPosition: Int = 0
    override var cachedAt: Long = 0

    /**
     * Raw JSON form of studentBadgeIds; this string, not the list, is what goes into the Parcel.
     */
    var studentBadgeIdsRaw: String? = null

    var avatar: Uri?
        get() = Uri.parse(avatarText)
        set(value) {
            avatarText = value?.toString() ?: ""
        }

    /**
     * Setting [3, 7] stores the text [3,7]; each read decodes the raw text again instead of
     * keeping a cached list.
     */
    var studentBadgeIds: List<Long>
        get() = readListOfLongsFromRawData(studentBadgeIdsRaw)
        set(value) {
            studentBadgeIdsRaw = JSONArray(value).toString()
        }

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        forename = parcel.readString() ?: ""
        surname = parcel.readString() ?: ""
        studentPraiseSummaryId = parcel.readLong()
        totalPositivePoints = parcel.readInt()
        totalNegativePoints = parcel.readInt()
        badgesCount = parcel.readInt()
        leaderboardPosition = parcel.readInt()
        avatarText = parcel.readString() ?: ""
        // A null raw value written by writeToParcel comes back as an empty string, not null.
        studentBadgeIdsRaw = parcel.readString() ?: ""
    }

    override fun equals(other: Any?): Boolean {
        if (other is KudosClassStudent) {
            return other.id == id
        }
        return false
    }

    /**
     * These BaseAppEntity hooks supply no name or image, and isTransferable answers false for any
     * model.
     */
    override fun getDisplayName(context: Context): String? = null

    override fun getDisplayImageUrl(context: Context): String? = null

    override fun isTransferable(model: AppEntity): Boolean = false

    override fun isImageDisplayed(context: Context): Boolean = false

    /**
     * Copies names, totals, badge data, position and avatar, but not id or studentPraiseSummaryId;
     * studentBadgeIds is decoded from model and encoded again here.
     */
    fun consume(model: KudosClassStudent) {
        forename = model.forename
        surname = model.surname
        totalPositivePoints = model.totalPositivePoints
        totalNegativePoints = model.totalNegativePoints
        badgesCount = model.badgesCount
        leaderboardPosition = model.leaderboardPosition
        avatar = model.avatar
        studentBadgeIds = model.studentBadgeIds
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf(id))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(forename)
        dest.writeString(surname)
        dest.writeLong(studentPraiseSummaryId)
        dest.writeInt(totalPositivePoints)
        dest.writeInt(totalNegativePoints)
        dest.writeInt(badgesCount)
        dest.writeInt(leaderboardPosition)
        dest.writeString(avatarText)
        dest.writeString(studentBadgeIdsRaw)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<KudosClassStudent> {
            override fun createFromParcel(parcel: Parcel): KudosClassStudent {
                return KudosClassStudent(parcel)
            }

            override fun newArray(size: Int): Array<KudosClassStudent?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Sets an empty badge list, so studentBadgeIdsRaw holds the JSON text of an empty array
         * rather than null.
         */
        fun createEmpty(): KudosClassStudent {
            return KudosClassStudent().apply {
                forename = ""
                surname = ""
                avatar = Uri.EMPTY
                studentBadgeIds = mutableListOf()
            }
        }
    }
}
