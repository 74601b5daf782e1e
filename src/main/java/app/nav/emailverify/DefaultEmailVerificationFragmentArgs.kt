/*
 * Rebuilds the email verification screen's arguments from a navigation Bundle that must hold one
 * value under the key "fragmentIntent". fromBundle throws on a missing key, on a declared type
 * that cannot be stored in a Bundle, or on a null value, and only then constructs the data class.
 */
package app.nav.emailverify

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.EmailVerificationFragmentIntent

data class DefaultEmailVerificationFragmentArgs(
    val fragmentIntent: EmailVerificationFragmentIntent
) {

    companion object {
        fun fromBundle(bundle: Bundle): DefaultEmailVerificationFragmentArgs {
            // Set before reading so the stored Parcelable or Serializable value can be restored
            // with this app's classes.
            bundle.classLoader = DefaultEmailVerificationFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("fragmentIntent")) {
                throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
            }
            val fragmentIntent: EmailVerificationFragmentIntent?
            if (Parcelable::class.java.isAssignableFrom(EmailVerificationFragmentIntent::class.java) || Serializable::class.java.isAssignableFrom(
                    EmailVerificationFragmentIntent::class.java
                )
            ) {
                // A value of another type under the key makes this cast throw ClassCastException,
                // not an IllegalArgumentException.
                fragmentIntent =
                    bundle.get("fragmentIntent") as EmailVerificationFragmentIntent?
                if (fragmentIntent == null) {
                    throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw UnsupportedOperationException(
                    EmailVerificationFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return DefaultEmailVerificationFragmentArgs(fragmentIntent)
        }
    }
}
