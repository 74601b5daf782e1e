/*
 * Holds one participant in a kudos event as a flat record: the role and outcome lookups, the
 * user's name and avatar, and the points awarded, plus an id and a cache timestamp. Instances pass
 * between Android components through writeToParcel and ParcelCreator, which must read the fields
 * in exactly the order they are written. Equality and hashing depend on the id alone. The display
 * hooks return null or false, so this record supplies no name or image of its own.
 */
package uk.co.pelrevan.android.db.entities

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Arrays
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.Correspondable

@Keep
class KudosParticipant(
        override var id: Long = 0,
        var participantRole: String = "",
        var kudosLookupsRoleId: Long = 0,
        var kudosLookupsRoleDescription: String = "",
        var kudosLookupsOutcomeId: Long = 0,
        var kudosLookupsOutcomeDescription: String = "",
        var userId: Long = 0,
        var userType: String = "",
        var userTitle: String = "",
        var userForename: String = "",
        var userSurname: String = "",
        var userAvatarRawData: String = "",
        var kudosEventId: Long = 0,
        var points: Int = 0,
        var isPointsAvailable: Boolean = false,
        override var cachedAt: Long = 0) : AppEntity, Correspondable{

    /**
     * A no-argument constructor for callers that need one; every field keeps its default value.
     */
    constructor() : this(id = 0)

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<KudosParticipant> = ParcelCreator()

        internal const val TABLE = "kudos_participants"
    }

    override fun getDisplayName(context: Context): String? = null

    override fun getDisplayImageUrl(context: Context): String? = null

    override fun isImageDisplayed(context: Context): Boolean = false

    override fun isTransferable(model: AppEntity): Boolean = false

    /**
     * Two participants with the same id are equal even when every other field differs, so unsaved
     * records that still have id 0 all count as equal.
     */
    override fun equals(other: Any?)
    = other is KudosParticipant && other.id == this.id

    override fun hashCode(): Int = Arrays.hashCode(arrayOf<Any>(this.id))

    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in ParcelCreator.createFromParcel. If a field
     * is added or moved in only one of them, every later field is read into the wrong slot.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeLong(id)
        out.writeString(participantRole)
        out.writeLong(kudosLookupsRoleId)
        out.writeString(kudosLookupsRoleDescription)
        out.writeLong(kudosLookupsOutcomeId)
        out.writeString(kudosLookupsOutcomeDescription)
        out.writeLong(userId)
        out.writeString(userType)
        out.writeString(userTitle)
        out.writeString(userForename)
        out.writeString(userSurname)
        out.writeString(userAvatarRawData)
        out.writeLong(kudosEventId)
        out.writeInt(points)
        // Parcel stores the flag as an int: true is written as 1 and false as 0, and
        // createFromParcel reads any non-zero value back as true.
        out.writeInt(if (isPointsAvailable) 1 else 0)
        out.writeLong(cachedAt)
    }

    class ParcelCreator : Parcelable.Creator<KudosParticipant> {

        /**
         * The arguments are positional, so their order must match both the constructor's parameter
         * order and the write order in writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = KudosParticipant(
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readLong())

        override fun newArray(size: Int): Array<KudosParticipant?> = arrayOfNulls(size)
    }

    /**
     * The avatar is stored only as text in userAvatarRawData. This getter and setUserAvatarUri
     * convert with Uri.parse and Uri.toString, so the stored value is always a plain string.
     */
    fun getUserAvatarUri(): Uri = Uri.parse(userAvatarRawData)

    fun setUserAvatarUri(uri: Uri) {
        userAvatarRawData = uri.toString()
    }
}
