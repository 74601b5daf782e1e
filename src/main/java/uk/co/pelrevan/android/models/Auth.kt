/*
 * Parcelable model contract whose implementers must expose a non-null school.
 */
package uk.co.pelrevan.android.models

import android.os.Parcelable

import androidx.annotation.Keep

@Keep
interface Auth : Parcelable {
    val school: School
}
