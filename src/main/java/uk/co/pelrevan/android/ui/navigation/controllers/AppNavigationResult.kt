/*
 * Carries the outcome of a navigation as a success flag and an optional Bundle of extras, and can
 * be parceled and restored with both values intact.
 */
package uk.co.pelrevan.android.ui.navigation.controllers

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AppNavigationResult(
    /**
     * Stores the result of the navigation as either success or fail
     */
    val isSuccess: Boolean,

    /**
     * Stores the extra results when available
     */
    val extras: Bundle?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Written as 1 or 0 and read back as true for any nonzero value.
        out.writeInt(if (isSuccess) 1 else 0)
        // writeBundle accepts null, and readBundle then returns null, so absent extras survive the
        // round trip.
        out.writeBundle(extras)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppNavigationResult> = AppNavigationResultCreator()
    }

    class AppNavigationResultCreator : Parcelable.Creator<AppNavigationResult> {

        override fun createFromParcel(parcel: Parcel): AppNavigationResult {
            return AppNavigationResult(
                isSuccess = parcel.readInt() != 0,
                extras = parcel.readBundle(AppNavigationResult::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<AppNavigationResult?> {
            return arrayOfNulls(size)
        }
    }
}
