/*
 * Rebuilds the typed arguments for the detention details screen from a navigation Bundle, which
 * must hold one required "fragmentIntent" entry. fromBundle either returns a filled instance or
 * throws, so no instance is ever built with a missing value.
 */
package app.dordenex

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.DetentionDetailsFragmentIntent

data class DefaultDetentionDetailsFragmentArgs(val fragmentIntent: DetentionDetailsFragmentIntent) {
    companion object {
        fun fromBundle(bundle: Bundle): DefaultDetentionDetailsFragmentArgs {
            // Setting this class loader before any read lets the bundle unparcel app classes such
            // as the intent type.
            bundle.setClassLoader(DefaultDetentionDetailsFragmentArgs::class.java.classLoader)
            val fragmentIntent: DetentionDetailsFragmentIntent?
            if (bundle.containsKey("fragmentIntent")) {
                // The check is on the declared class, not the stored value, so if the type
                // implements neither interface, every bundle holding the key fails here.
                if (!Parcelable::class.java.isAssignableFrom(DetentionDetailsFragmentIntent::class.java) && !Serializable::class.java.isAssignableFrom(DetentionDetailsFragmentIntent::class.java)) {
                    throw UnsupportedOperationException(DetentionDetailsFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                fragmentIntent = bundle.get("fragmentIntent") as DetentionDetailsFragmentIntent?
                if (fragmentIntent == null) {
                    // A key that is present but holds null gets its own message, separate from a
                    // missing key.
                    throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
            }

            return DefaultDetentionDetailsFragmentArgs(fragmentIntent)
        }
    }
}
