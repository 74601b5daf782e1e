/*
 * Bundles a nullable Profile with a list of PersonalizationItem objects as one parcelable
 * AppEntity. The Parcel constructor reads what writeToParcel writes, profile first and then the
 * typed list, with each item rebuilt through PersonalizationItem.CREATOR. cachedAt is not
 * parcelled, so an unparcelled copy starts with it at 0. The AppEntity display hooks report no
 * image, URL or name, and isTransferable refuses every model.
 */
package com.priritec.settings.ui.fragments.models.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.Arrays

import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.Profile

@Keep
class PersonalizationAggregate() : AppEntity {

    override var cachedAt: Long = 0L
    var profile: Profile? = null
    var personalizationItems: MutableList<PersonalizationItem> = mutableListOf()

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PersonalizationAggregate> {

            override fun createFromParcel(parcel: Parcel): PersonalizationAggregate {
                return PersonalizationAggregate(parcel)
            }

            override fun newArray(size: Int): Array<PersonalizationAggregate?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        // A null profile written by writeParcelable comes back as null here, which the nullable
        // field allows.
        profile = parcel.readParcelable<Profile>(Profile::class.java.classLoader)
        // readTypedList fills the fresh list with the count of items writeTypedList recorded,
        // building each through PersonalizationItem.CREATOR.
        personalizationItems = mutableListOf<PersonalizationItem>().apply {
            parcel.readTypedList(this, PersonalizationItem.CREATOR)
        }
    }

    /**
     * Assigns the other aggregate's list reference rather than copying it, so later changes
     * through either aggregate show up in both.
     */
    fun consume(model: PersonalizationAggregate) {
        this.profile = model.profile
        this.personalizationItems = model.personalizationItems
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
     * List equality compares items by PersonalizationItem.equals, which looks at id only, so lists
     * with matching ids in matching order are equal even if colours differ.
     */
    override fun equals(other: Any?): Boolean {
        return other is PersonalizationAggregate && profile == other.profile &&
            personalizationItems == other.personalizationItems
    }

    override fun isTransferable(model: AppEntity): Boolean {
        return false
    }

    /**
     * Hashes only profile; since equals also demands equal profiles, equal aggregates still
     * produce equal hashes.
     */
    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf(profile))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(profile, 0)
        parcel.writeTypedList(personalizationItems)
    }

    override fun describeContents(): Int {
        return 0
    }
}
