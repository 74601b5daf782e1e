/*
 * Pairs a long id with a colour int as a parcelable AppEntity. Identity is the id alone, so
 * consume updates only the colour of the item it is called on. Parcelling carries id then
 * colorInt; cachedAt is left out and resets to 0 on the receiving side.
 */
package com.priritec.settings.ui.fragments.models.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.Arrays

import uk.co.pelrevan.android.models.AppEntity

@Keep
class PersonalizationItem() : AppEntity {

    override var cachedAt: Long = 0L
    var id = 0L
    var colorInt = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PersonalizationItem> {

            override fun createFromParcel(parcel: Parcel): PersonalizationItem {
                return PersonalizationItem(parcel)
            }

            override fun newArray(size: Int): Array<PersonalizationItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Must read in the same order writeToParcel writes, long id then int colour, or the values
     * shift.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        colorInt = parcel.readInt()
    }

    /**
     * The id is left as is, keeping the receiver equal to the same items as before.
     */
    fun consume(model: PersonalizationItem) {
        this.colorInt = model.colorInt
    }

    override fun isImageDisplayed(context: Context): Boolean {
        return false
    }

    override fun getDisplayImageUrl(context: Context): String? {
        return null
    }

    override fun getDisplayName(context: Context): String? {
        return null
    }

    /**
     * Colour takes no part in equality, so two items with one id but different colours compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is PersonalizationItem && other.id == id
    }

    override fun isTransferable(model: AppEntity): Boolean {
        return false
    }

    /**
     * Hashes the boxed id in a one-element array, matching equals so equal items hash alike.
     */
    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf(id))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(colorInt)
    }

    override fun describeContents(): Int {
        return 0
    }
}
