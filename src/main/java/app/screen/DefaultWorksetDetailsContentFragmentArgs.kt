/*
 * Unpacks the arguments of the workset details content screen: fromBundle takes the Bundle,
 * verifies that "fragmentIntent" is present, storable and non-null, and wraps the resulting
 * WorksetDetailsContentFragmentIntent in a data class.
 */
package app.screen

import android.os.Bundle
import android.os.Parcelable
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent
import java.io.Serializable

data class DefaultWorksetDetailsContentFragmentArgs(
    val fragmentIntent: WorksetDetailsContentFragmentIntent
) {
    companion object {
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): DefaultWorksetDetailsContentFragmentArgs {
            // Assigned to the bundle itself, so the loader change stays on the caller's Bundle
            // after this returns.
            bundle.classLoader = DefaultWorksetDetailsContentFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("fragmentIntent")) {
                // Thrown only when the key is absent; a bundle holding the key with a null value
                // passes this check and fails further down.
                throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(WorksetDetailsContentFragmentIntent::class.java) &&
                !Serializable::class.java.isAssignableFrom(WorksetDetailsContentFragmentIntent::class.java)
            ) {
                throw UnsupportedOperationException(WorksetDetailsContentFragmentIntent::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            val fragmentIntent =
                bundle.get("fragmentIntent") as WorksetDetailsContentFragmentIntent? ?:
                throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
            return DefaultWorksetDetailsContentFragmentArgs(fragmentIntent)
        }
    }
}
