/*
 * Holds one student's row of point-assignment data as a Parcelable so it can move between Android
 * components, be merged with a fresher copy, and be turned into a User. Identity rests on id
 * alone. equals and hashCode ignore every other field, so a refreshed row with the same id matches
 * the old one in sets and lists, and consume then copies the new values in. The parcel constructor
 * and writeToParcel must keep the same field order, because Parcel reads are positional.
 */
package com.priritec.kudos.ui.fragments.models.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.Arrays

import uk.co.pelrevan.android.db.entities.User

@Keep
class KudosAssignPointsItem() : Parcelable {

    var id: Long = 0
    var forename: String = ""
    var surname: String = ""
    /**
     * Backing text for avatar; the Uri itself is never stored, so the Parcel carries a plain
     * string.
     */
    private var avatarText: String = ""
    var totalPoints: Int = 0
    var pointsDiff: Int = 0
    var kudosEventId: Long = 0
    var studentPraiseSummaryId: Long = 0
    var reasonId: Long = 0
    var isFailed: Boolean = false
    var isCompleted: Boolean = false

    /**
     * Each read parses avatarText again, so the getter builds a new Uri on every call; writing
     * null stores an empty string.
     */
    var avatar: Uri?
        get() = Uri.parse(avatarText)
        set(value) {
            avatarText = value?.toString() ?: ""
        }

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        forename = parcel.readString() ?: ""
        surname = parcel.readString() ?: ""
        totalPoints = parcel.readInt()
        pointsDiff = parcel.readInt()
        kudosEventId = parcel.readLong()
        studentPraiseSummaryId = parcel.readLong()
        reasonId = parcel.readLong()
        // Booleans travel as ints: writeToParcel emits 1 for true and 0 for false, and any value
        // other than 1 reads back as false.
        isFailed = parcel.readInt() == 1
        isCompleted = parcel.readInt() == 1
        avatarText = parcel.readString() ?: ""
    }

    override fun equals(other: Any?): Boolean {
        if (other is KudosAssignPointsItem) {
            return other.id == id
        }
        return false
    }

    /**
     * Copies every field except id from model, so the target keeps its identity; avatar goes
     * through the setter and is turned back into text.
     */
    fun consume(model: KudosAssignPointsItem) {
        forename = model.forename
        surname = model.surname
        totalPoints = model.totalPoints
        pointsDiff = model.pointsDiff
        kudosEventId = model.kudosEventId
        studentPraiseSummaryId = model.studentPraiseSummaryId
        reasonId = model.reasonId
        isFailed = model.isFailed
        isCompleted = model.isCompleted
        avatar = model.avatar
    }

    /**
     * Only id, names, avatar and studentPraiseSummaryId reach the User; points, event, reason and
     * the status flags are not carried over.
     */
    fun extract(): User {
        return User().apply {
            id = this@KudosAssignPointsItem.id
            forename = this@KudosAssignPointsItem.forename
            surname = this@KudosAssignPointsItem.surname
            avatar = this@KudosAssignPointsItem.avatar
            studentPraiseSummaryId = this@KudosAssignPointsItem.studentPraiseSummaryId
        }
    }

    override fun hashCode(): Int {
        // Hashes the boxed id in a one-element array, which matches equals: id 5 gives 31 * 1 + 5
        // = 36.
        return Arrays.hashCode(arrayOf(id))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(forename)
        dest.writeString(surname)
        dest.writeInt(totalPoints)
        dest.writeInt(pointsDiff)
        dest.writeLong(kudosEventId)
        dest.writeLong(studentPraiseSummaryId)
        dest.writeLong(reasonId)
        dest.writeInt(if (isFailed) 1 else 0)
        dest.writeInt(if (isCompleted) 1 else 0)
        dest.writeString(avatarText)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<KudosAssignPointsItem> {
            override fun createFromParcel(parcel: Parcel): KudosAssignPointsItem {
                return KudosAssignPointsItem(parcel)
            }

            override fun newArray(size: Int): Array<KudosAssignPointsItem?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * id and the numeric fields keep their zero defaults; only the names and the avatar are
         * set explicitly.
         */
        fun createEmpty(): KudosAssignPointsItem {
            return KudosAssignPointsItem().apply {
                forename = ""
                surname = ""
                avatar = Uri.EMPTY
            }
        }
    }
}
