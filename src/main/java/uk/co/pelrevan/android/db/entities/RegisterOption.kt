/*
 * One register choice for a class group, identified by a string key and carrying an optional
 * session key. It is parcelled in constructor order so CREATOR can rebuild it directly. The
 * companion defines the two session keys and tests keys against them, which decides which options
 * count as session registers.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.BaseAppEntity

@Keep
open class RegisterOption(key: String = "", name: String = "", classGroupId: Long = 0,
                          sessionKey: String? = null, cachedAt: Long = 0) : BaseAppEntity() {

    var key: String = key
    override var cachedAt : Long = cachedAt
    var name: String = name
    var classGroupId: Long = classGroupId

    var sessionKey: String? = sessionKey

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(name)
        out.writeLong(classGroupId)
        out.writeString(sessionKey)
        out.writeLong(cachedAt)
    }

    /**
     * Refreshes only the name and cache time; key, classGroupId and sessionKey keep their values.
     */
    fun consume(model: RegisterOption) {
        this.name = model.name
        cachedAt = model.cachedAt
    }

    fun isSessionRegister(): Boolean {
        return isSessionKey(key)
    }

    companion object {

        const val TABLE = "register_options"
        const val AM_SESSION = "am_session"
        const val PM_SESSION = "pm_session"
        const val DEFAULT = AM_SESSION

        @JvmField
        val CREATOR: Parcelable.Creator<RegisterOption> = object : Parcelable.Creator<RegisterOption> {
            override fun createFromParcel(parcel: Parcel): RegisterOption {
                // key and name are non-null properties, so the !! checks pass on parcels from
                // writeToParcel. sessionKey may be null and is read without a check.
                return RegisterOption(parcel.readString()!!, parcel.readString()!!, parcel.readLong(),
                        parcel.readString(), parcel.readLong())
            }

            override fun newArray(size: Int): Array<RegisterOption?> {
                return arrayOfNulls(size)
            }
        }

        fun isSessionKey(key: String?): Boolean {
            // This is an exact string match, so a null key or any other string gives false.
            // DEFAULT equals AM_SESSION, so it counts as a session key.
            return key == AM_SESSION || key == PM_SESSION
        }

        /**
         * A guest (a student from another class) is not on this class's session registers, so the
         * session options are the ones unavailable to guests.
         */
        fun isUnavailableForGuests(key: String?): Boolean = isSessionKey(key)
    }
}
