/*
 * Sealed parcelable base for partner entries, bundling resource ids and a details Uri, with
 * identity decided by id alone.
 */
package com.priritec.partners.ui.fragments.models.data

import android.net.Uri
import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes

import java.util.Arrays

@Keep
sealed class PartnersItem(
    val id: Long,
    @StringRes
    val titleRes: Int,
    @StringRes
    val descriptionRes: Int,
    @StringRes
    val promoRes: Int? = null,
    val detailsUri: Uri,
    @DrawableRes
    val iconRes: Int
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        // Any two PartnersItem subclasses with the same id are equal, whatever their resources.
        return other is PartnersItem && other.id == id
    }

    override fun hashCode(): Int {
        // Hashes only id, matching equals.
        return Arrays.hashCode(arrayOf(id))
    }
}
