/*
 * Carries one awarded badge as a Parcelable so it can move between Android components: its name,
 * description, colour, icon, the staff member's title and surname, and its creation time. Items
 * compare and hash by id only, and consume refreshes an existing item in place from a newer copy.
 * The parcel constructor reads fields in exactly the order writeToParcel writes them, and here
 * badgeId comes straight after id rather than in its declaration position.
 */
package com.priritec.kudos.ui.fragments.models.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.Arrays

@Keep
class KudosBadgesBreakdownItem() : Parcelable {

    var id: Long = 0
    var badgeName: String = ""
    var description: String = ""
    var color: String = ""
    var icon: String = ""
    var staffMemberTitle: String = ""
    var staffMemberSurname: String = ""
    var badgeId: Long = 0
    var createdAt: Long = 0

    /**
     * Parcel reads are positional, so reordering a line here or in writeToParcel without changing
     * the other shifts every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        badgeId = parcel.readLong()
        badgeName = parcel.readString() ?: ""
        description = parcel.readString() ?: ""
        color = parcel.readString() ?: ""
        icon = parcel.readString() ?: ""
        staffMemberTitle = parcel.readString() ?: ""
        staffMemberSurname = parcel.readString() ?: ""
        createdAt = parcel.readLong()
    }

    override fun equals(other: Any?): Boolean {
        if (other is KudosBadgesBreakdownItem) {
            return other.id == id
        }
        return false
    }

    /**
     * Copies all fields but id, so the item's identity and its place in any id-keyed collection
     * stay the same.
     */
    fun consume(model: KudosBadgesBreakdownItem) {
        this.badgeId = model.badgeId
        this.badgeName = model.badgeName
        this.description = model.description
        this.color = model.color
        this.icon = model.icon
        this.staffMemberTitle = model.staffMemberTitle
        this.staffMemberSurname = model.staffMemberSurname
        this.createdAt = model.createdAt
    }

    override fun hashCode(): Int {
        // Consistent with equals: items with equal ids always share a hash, whatever their other
        // fields hold.
        return Arrays.hashCode(arrayOf(id))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(badgeId)
        dest.writeString(badgeName)
        dest.writeString(description)
        dest.writeString(color)
        dest.writeString(icon)
        dest.writeString(staffMemberTitle)
        dest.writeString(staffMemberSurname)
        dest.writeLong(createdAt)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<KudosBadgesBreakdownItem> {
            override fun createFromParcel(parcel: Parcel): KudosBadgesBreakdownItem {
                return KudosBadgesBreakdownItem(parcel)
            }

            override fun newArray(size: Int): Array<KudosBadgesBreakdownItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
