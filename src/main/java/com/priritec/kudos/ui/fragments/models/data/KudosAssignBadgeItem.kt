/*
 * Parcelable row for one student in badge assignment, carrying names, points, the badge, praise
 * and reason ids, and failed and completed flags. Identity is the id alone: equals and hashCode
 * use only the id. consume copies every other field from a model, so an existing row can be
 * updated in place. The avatar is stored as text and exposed as a Uri.
 */
package com.priritec.kudos.ui.fragments.models.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Arrays

@Keep
class KudosAssignBadgeItem : Parcelable {
    var id: Long = 0
    var forename = ""
    var surname = ""
    /**
     * Backing text for avatar. It is written last to the parcel and read last in the parcel
     * constructor.
     */
    private var avatarText = ""
    var totalPoints = 0
    var badgeId: Long = 0
    var studentPraiseId: Long = 0
    var studentPraiseSummaryId: Long = 0
    var reasonId: Long = 0
    var isFailed: Boolean = false
    var isCompleted: Boolean = false

    constructor() {}
    constructor(p: Parcel) {
        id = p.readLong()
        // A null string read from the parcel becomes empty text.
        forename = p.readString() ?: ""
        surname = p.readString() ?: ""
        totalPoints = p.readInt()
        badgeId = p.readLong()
        studentPraiseId = p.readLong()
        studentPraiseSummaryId = p.readLong()
        reasonId = p.readLong()
        isFailed = p.readInt() == 1
        isCompleted = p.readInt() == 1
        avatarText = p.readString() ?: ""
    }

    /**
     * The id is not copied, so the receiving row keeps its own identity.
     */
    fun consume(model: KudosAssignBadgeItem) {
        forename = model.forename
        surname = model.surname
        totalPoints = model.totalPoints
        badgeId = model.badgeId
        studentPraiseId = model.studentPraiseId
        studentPraiseSummaryId = model.studentPraiseSummaryId
        reasonId = model.reasonId
        isFailed = model.isFailed
        isCompleted = model.isCompleted
        avatar = model.avatar
    }

    override fun equals(other: Any?): Boolean {
        return other is KudosAssignBadgeItem && other.id == id
    }

    /**
     * The getter parses the stored text on each read, and setting null stores empty text.
     */
    var avatar: Uri?
        get() = Uri.parse(avatarText)
        set(uri) {
            avatarText = uri?.toString() ?: ""
        }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Any>(id))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(forename)
        dest.writeString(surname)
        dest.writeInt(totalPoints)
        dest.writeLong(badgeId)
        dest.writeLong(studentPraiseId)
        dest.writeLong(studentPraiseSummaryId)
        dest.writeLong(reasonId)
        dest.writeInt(if (isFailed) 1 else 0)
        dest.writeInt(if (isCompleted) 1 else 0)
        dest.writeString(avatarText)
    }

    companion object {
        /**
         * Builds a row with id 0, empty names and an empty avatar Uri; all other fields keep their
         * defaults.
         */
        fun createEmpty(): KudosAssignBadgeItem {
            val item = KudosAssignBadgeItem()
            item.forename = ""
            item.surname = ""
            item.avatar = Uri.EMPTY
            return item
        }

        @JvmField
        val CREATOR: Parcelable.Creator<KudosAssignBadgeItem> = object : Parcelable.Creator<KudosAssignBadgeItem> {
            override fun createFromParcel(source: Parcel): KudosAssignBadgeItem {
                return KudosAssignBadgeItem(source)
            }

            override fun newArray(size: Int): Array<KudosAssignBadgeItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
