/*
 * Represents one student row: id, names, last activity time, email, an optional recovery PIN and
 * an avatar. Identity is the id alone; consume overwrites every other field from another instance.
 * The Parcel constructor reads the seven values in exactly the order writeToParcel writes them,
 * turning null strings into empty ones except for recoveryPin, which stays nullable.
 */
package com.priritec.settings.ui.fragments.models.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.Arrays

@Keep
class StudentManagementItem() : Parcelable {

    var id = 0L
    var forename = ""
    var surname = ""
    var lastActivityMillis = 0L
    var email = ""
    var recoveryPin: String? = null
    /**
     * The avatar is kept as its string form so it parcels as a plain string.
     */
    private var avatarRaw = ""

    /**
     * Each read parses avatarRaw into a new Uri; each write stores the Uri's string form.
     */
    var avatar: Uri
        get() = Uri.parse(avatarRaw)
        set(value) {
            avatarRaw = value.toString()
        }

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        forename = parcel.readString() ?: ""
        surname = parcel.readString() ?: ""
        lastActivityMillis = parcel.readLong()
        email = parcel.readString() ?: ""
        // No fallback here, so a null PIN written by writeToParcel comes back as null.
        recoveryPin = parcel.readString()
        avatarRaw = parcel.readString() ?: ""
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StudentManagementItem> {
            override fun createFromParcel(parcel: Parcel): StudentManagementItem {
                return StudentManagementItem(parcel)
            }

            override fun newArray(size: Int): Array<StudentManagementItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Copies the avatar through the Uri property, which reduces to copying avatarRaw's string; id
     * is not copied.
     */
    fun consume(model: StudentManagementItem) {
        this.forename = model.forename
        this.surname = model.surname
        this.lastActivityMillis = model.lastActivityMillis
        this.email = model.email
        this.recoveryPin = model.recoveryPin
        this.avatar = model.avatar
    }

    override fun equals(other: Any?): Boolean {
        return other is StudentManagementItem && other.id == id
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf(id))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(forename)
        parcel.writeString(surname)
        parcel.writeLong(lastActivityMillis)
        parcel.writeString(email)
        parcel.writeString(recoveryPin)
        parcel.writeString(avatarRaw)
    }

    override fun describeContents(): Int {
        return 0
    }
}
