/*
 * Holds the WorksetFragmentIntent that a workset screen receives, rebuilt from its argument Bundle
 * by fromBundle; the checks run in a fixed order of key presence, type capability, then nullness.
 */
package app.screen

import android.os.Bundle
import android.os.Parcelable
import uk.co.pelrevan.android.ui.fragments.intents.WorksetFragmentIntent
import java.io.Serializable

data class DefaultWorksetFragmentArgs(
    val fragmentIntent: WorksetFragmentIntent
) {
    companion object {
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): DefaultWorksetFragmentArgs {
            bundle.classLoader = DefaultWorksetFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("fragmentIntent")) {
                throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
            }
            // Both isAssignableFrom tests look at the class WorksetFragmentIntent itself, so they
            // never depend on what the bundle contains.
            if (!Parcelable::class.java.isAssignableFrom(WorksetFragmentIntent::class.java) &&
                !Serializable::class.java.isAssignableFrom(WorksetFragmentIntent::class.java)
            ) {
                throw UnsupportedOperationException(WorksetFragmentIntent::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // Example: a bundle with "fragmentIntent" mapped to null throws here with the non-null
            // message.
            val fragmentIntent =
                bundle.get("fragmentIntent") as WorksetFragmentIntent? ?:
                throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
            return DefaultWorksetFragmentArgs(fragmentIntent)
        }
    }
}
