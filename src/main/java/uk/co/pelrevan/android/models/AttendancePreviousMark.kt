/*
 * Key with optional string value; a plain holder, not Parcelable.
 */
package uk.co.pelrevan.android.models

import androidx.annotation.Keep

@Keep
class AttendancePreviousMark (
    var key: String = "",
    var value: String? = null
)
