/*
 * Holds a user's id, contact fields, email verification status, timestamps and linked record ids
 * as a cached app entity. It is filled from a Profile with consume, turned into JSON through a
 * custom Gson adapter and flattened to a Parcel field by field. Identity rests on id alone, and
 * the display and transfer methods return null or false.
 */
package uk.co.pelrevan.android.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.json.adapters.UserPrivateInfoAdapter

import app.model2.ComplianceStatus

import com.google.gson.GsonBuilder

import java.util.Arrays

@Keep
class UserPrivateInfo(
        var id: Long = 0,
        var bio: String? = null,
        var username: String? = null,
        var email: String? = null,
        var emailVerification: ComplianceStatus = ComplianceStatus.Optional,
        var lastActivityAt: Long = 0,
        var rootFolderId: Long = 0,
        var totalStorageUsed: Double = 0.0,
        var mobileDeviceId: Long = 0,
        var calendarToken: String? = null,
        var notificationPreferenceId: Long = 0,
        var packageId: Long = 0,
        var userSettingsId: Long = 0,
        var confirmedAt: Long = 0,
        var isIntercomEnabled: Boolean = false,
        override var cachedAt: Long = 0
) : BaseAppEntity() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserPrivateInfo> = UserPrivateInfoCreator()

        /**
         * Sets the four nullable strings to empty strings instead of null, leaving the numbers at
         * zero and emailVerification at Optional.
         */
        fun createEmpty(): UserPrivateInfo {
            val modelInfo = UserPrivateInfo()
            modelInfo.bio = ""
            modelInfo.username = ""
            modelInfo.email = ""
            modelInfo.calendarToken = ""
            return modelInfo
        }
    }

    override fun getDisplayImageUrl(context: Context): String? {
        return null
    }

    override fun getDisplayName(context: Context): String? {
        return null
    }

    override fun isImageDisplayed(context: Context): Boolean {
        return false
    }

    override fun isTransferable(model: AppEntity): Boolean {
        return false
    }

    /**
     * Copies eleven fields from the Profile; id, bio, totalStorageUsed, mobileDeviceId and
     * cachedAt keep their current values.
     */
    fun consume(model: Profile) {
        this.username = model.userInfoUsername
        this.email = model.userInfoEmail
        this.emailVerification = model.userInfoEmailVerification
        this.lastActivityAt = model.userInfoLastActivityAt
        this.rootFolderId = model.userInfoRootFolderId
        this.calendarToken = model.userInfoCalendarToken
        this.notificationPreferenceId = model.userInfoNotificationPreferenceId
        this.packageId = model.userInfoPackageId
        this.userSettingsId = model.userInfoUserSettingsId
        this.confirmedAt = model.userInfoConfirmedAt
        this.isIntercomEnabled = model.isUserInfoIntercomEnabled
    }

    /**
     * Two instances are equal whenever their ids match, even if every other field differs;
     * hashCode uses only the id too, so the two stay consistent in hashed collections.
     */
    override fun equals(other: Any?): Boolean {
        return other is UserPrivateInfo && other.id == this.id
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf(this.id))
    }

    fun toJson(): String {
        return GsonBuilder()
                .registerTypeAdapter(UserPrivateInfo::class.java, UserPrivateInfoAdapter())
                .create()
                .toJson(this)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(bio)
        out.writeString(username)
        out.writeString(email)
        // The enum is stored by its name and restored with valueOf, so the creator can read only
        // names that exist in ComplianceStatus.
        out.writeString(emailVerification.name)
        out.writeLong(lastActivityAt)
        out.writeLong(rootFolderId)
        out.writeDouble(totalStorageUsed)
        out.writeLong(mobileDeviceId)
        out.writeString(calendarToken)
        out.writeLong(notificationPreferenceId)
        out.writeLong(packageId)
        out.writeLong(userSettingsId)
        out.writeLong(confirmedAt)
        // The Boolean travels as an Int, 1 for true and 0 for false; the creator treats any
        // nonzero value as true.
        out.writeInt(if (isIntercomEnabled) 1 else 0)
        out.writeLong(cachedAt)
    }

    class UserPrivateInfoCreator : Parcelable.Creator<UserPrivateInfo> {
        override fun createFromParcel(parcel: Parcel): UserPrivateInfo {
            // Values are read by position in exactly the order writeToParcel writes them, which is
            // also the constructor's parameter order, so adding a field means changing all three
            // together.
            return UserPrivateInfo(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    ComplianceStatus.valueOf(parcel.readString()!!),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readDouble(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<UserPrivateInfo?> {
            return arrayOfNulls(size)
        }
    }
}
