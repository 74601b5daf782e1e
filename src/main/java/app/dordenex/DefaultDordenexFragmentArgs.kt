/*
 * Turns a navigation Bundle into the typed arguments for the Dordenex screen. fromBundle reads the
 * single required "fragmentIntent" value and throws rather than return an instance without it.
 */
package app.dordenex

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.DordenexFragmentIntent

data class DefaultDordenexFragmentArgs(val fragmentIntent: DordenexFragmentIntent) {
    companion object {
        fun fromBundle(bundle: Bundle): DefaultDordenexFragmentArgs {
            // The bundle needs this loader so that it can rebuild the app's own intent class when
            // its values are read.
            bundle.setClassLoader(DefaultDordenexFragmentArgs::class.java.classLoader)
            val fragmentIntent: DordenexFragmentIntent?
            if (bundle.containsKey("fragmentIntent")) {
                if (!Parcelable::class.java.isAssignableFrom(DordenexFragmentIntent::class.java) && !Serializable::class.java.isAssignableFrom(DordenexFragmentIntent::class.java)) {
                    throw UnsupportedOperationException(DordenexFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // The cast allows null so that the next check can report a null value apart from a
                // missing key.
                fragmentIntent = bundle.get("fragmentIntent") as DordenexFragmentIntent?
                if (fragmentIntent == null) {
                    throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
            }

            return DefaultDordenexFragmentArgs(fragmentIntent)
        }
    }
}
