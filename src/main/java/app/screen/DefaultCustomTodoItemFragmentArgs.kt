/*
 * Rebuilds the typed argument holder for the custom to-do item screen from a Bundle, under the key
 * "fragmentIntent"; fromBundle is the only entry point, and it throws rather than returning a
 * partial object.
 */
package app.screen

import android.os.Bundle
import android.os.Parcelable
import uk.co.pelrevan.android.ui.fragments.intents.CustomTodoItemFragmentIntent
import java.io.Serializable

data class DefaultCustomTodoItemFragmentArgs(
    val fragmentIntent: CustomTodoItemFragmentIntent
) {
    companion object {
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): DefaultCustomTodoItemFragmentArgs {
            // Set before any read so that the stored Parcelable or Serializable intent can be
            // unmarshalled with this app's classes.
            bundle.classLoader = DefaultCustomTodoItemFragmentArgs::class.java.classLoader
            // A missing key and a key mapped to null are reported by different exceptions.
            if (!bundle.containsKey("fragmentIntent")) {
                throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(CustomTodoItemFragmentIntent::class.java) &&
                !Serializable::class.java.isAssignableFrom(CustomTodoItemFragmentIntent::class.java)
            ) {
                throw UnsupportedOperationException(CustomTodoItemFragmentIntent::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            val fragmentIntent =
                bundle.get("fragmentIntent") as CustomTodoItemFragmentIntent? ?:
                throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
            return DefaultCustomTodoItemFragmentArgs(fragmentIntent)
        }
    }
}
