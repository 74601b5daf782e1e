/*
 * Reads the required fragmentIntent argument out of a Bundle and wraps it, throwing rather than
 * returning when it cannot be read.
 */
package ui.args

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceLateMinutesAlertDialogFragmentIntent

data class DefaultAttendanceLateMinutesAlertDialogFragmentArgs(
    val fragmentIntent: AttendanceLateMinutesAlertDialogFragmentIntent
) {
    companion object {
        fun fromBundle(bundle: Bundle): DefaultAttendanceLateMinutesAlertDialogFragmentArgs {
            // Setting the class loader first lets the bundle unparcel the intent type with this
            // class's loader.
            bundle.classLoader = DefaultAttendanceLateMinutesAlertDialogFragmentArgs::class.java.classLoader
            val __fragmentIntent: AttendanceLateMinutesAlertDialogFragmentIntent?
            if (bundle.containsKey("fragmentIntent")) {
                // The check depends only on the class, so for a given build it always takes the
                // same branch; a type that is neither Parcelable nor Serializable fails with
                // UnsupportedOperationException.
                if (Parcelable::class.java
                        .isAssignableFrom(AttendanceLateMinutesAlertDialogFragmentIntent::class.java) ||
                    Serializable::class.java
                        .isAssignableFrom(AttendanceLateMinutesAlertDialogFragmentIntent::class.java)
                ) {
                    __fragmentIntent = bundle.get("fragmentIntent")
                            as AttendanceLateMinutesAlertDialogFragmentIntent?
                    if (__fragmentIntent == null) {
                        throw IllegalArgumentException(
                            "Argument \"fragmentIntent\" is marked as non-null but was passed a null value."
                        )
                    }
                } else {
                    throw UnsupportedOperationException(
                        AttendanceLateMinutesAlertDialogFragmentIntent::class.java.name
                                + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                // An absent key has no fallback value, so it throws IllegalArgumentException.
                throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
            }
            return DefaultAttendanceLateMinutesAlertDialogFragmentArgs(__fragmentIntent)
        }
    }
}
