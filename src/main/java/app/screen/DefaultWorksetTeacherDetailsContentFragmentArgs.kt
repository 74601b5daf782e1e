/*
 * Rebuilds DefaultWorksetTeacherDetailsContentFragmentArgs from a Bundle passed to the teacher
 * workset details screen, reading only the "fragmentIntent" entry. fromBundle sets the bundle's
 * class loader before any access, then rejects a missing key, an intent class that is neither
 * Parcelable nor Serializable, and a null value, each with its own exception.
 */
package app.screen

import android.os.Bundle
import android.os.Parcelable
import uk.co.pelrevan.android.ui.fragments.intents.WorksetTeacherDetailsContentFragmentIntent
import java.io.Serializable

data class DefaultWorksetTeacherDetailsContentFragmentArgs(
    val fragmentIntent: WorksetTeacherDetailsContentFragmentIntent
) {
    companion object {
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): DefaultWorksetTeacherDetailsContentFragmentArgs {
            bundle.classLoader = DefaultWorksetTeacherDetailsContentFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("fragmentIntent")) {
                throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(WorksetTeacherDetailsContentFragmentIntent::class.java) &&
                !Serializable::class.java.isAssignableFrom(WorksetTeacherDetailsContentFragmentIntent::class.java)
            ) {
                // UnsupportedOperationException marks a problem with the intent type itself,
                // unlike the IllegalArgumentException cases, which describe bad bundle contents.
                throw UnsupportedOperationException(WorksetTeacherDetailsContentFragmentIntent::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            val fragmentIntent =
                bundle.get("fragmentIntent") as WorksetTeacherDetailsContentFragmentIntent? ?:
                throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
            return DefaultWorksetTeacherDetailsContentFragmentArgs(fragmentIntent)
        }
    }
}
