/*
 * Recovers the SubmissionEventsFragmentIntent passed to a screen and wraps it in a data class, so
 * callers get equals, copy and a typed field; call fromBundle with the fragment's arguments, and
 * it requires "fragmentIntent" to be present and non-null.
 */
package app.screen

import android.os.Bundle
import android.os.Parcelable
import uk.co.pelrevan.android.ui.fragments.intents.SubmissionEventsFragmentIntent
import java.io.Serializable

data class DefaultSubmissionEventsFragmentArgs(
    val fragmentIntent: SubmissionEventsFragmentIntent
) {
    companion object {
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): DefaultSubmissionEventsFragmentArgs {
            // Without this class loader, the app's own parcelable classes may not be found while
            // the bundle is unparcelled.
            bundle.classLoader = DefaultSubmissionEventsFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("fragmentIntent")) {
                throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(SubmissionEventsFragmentIntent::class.java) &&
                !Serializable::class.java.isAssignableFrom(SubmissionEventsFragmentIntent::class.java)
            ) {
                throw UnsupportedOperationException(SubmissionEventsFragmentIntent::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            val fragmentIntent =
                bundle.get("fragmentIntent") as SubmissionEventsFragmentIntent? ?:
                throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
            // Only reached when the key exists, the type is storable and the value is non-null.
            return DefaultSubmissionEventsFragmentArgs(fragmentIntent)
        }
    }
}
