/*
 * Holds the one required argument of the premium details screen and rebuilds it from a Bundle.
 * fromBundle reads the "fragmentIntent" key and returns a new instance, and equality, hash code
 * and string form all depend only on that intent.
 */
package app.premium3

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.PremiumDetailsFragmentIntent

class PremiumDetailsFragmentArgs(
    public val fragmentIntent: PremiumDetailsFragmentIntent,
) {
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so an instance of a subclass never equals this one.
        if (other == null || other::class != PremiumDetailsFragmentArgs::class) return false

        other as PremiumDetailsFragmentArgs

        if (fragmentIntent != other.fragmentIntent) return false

        return true
    }

    public override fun hashCode(): Int {
        var result = fragmentIntent.hashCode()
        return result
    }

    public override fun toString(): String {
        return "DefaultPremiumDetailsFragmentArgs(" +
                "fragmentIntent=" + fragmentIntent +
                ")"
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): PremiumDetailsFragmentArgs {
            // The class loader is set before reading so that the stored intent object can be
            // unpacked with this app's classes.
            bundle.classLoader = PremiumDetailsFragmentArgs::class.java.classLoader

            val __fragmentIntent: PremiumDetailsFragmentIntent?
            if (bundle.containsKey("fragmentIntent")) {
                // The check is on the declared intent class, not on the stored value. A class that
                // is neither Parcelable nor Serializable fails with UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(PremiumDetailsFragmentIntent::class.java) ||
                    Serializable::class.java.isAssignableFrom(PremiumDetailsFragmentIntent::class.java)) {
                    __fragmentIntent = bundle.get("fragmentIntent") as PremiumDetailsFragmentIntent?
                } else {
                    throw UnsupportedOperationException(PremiumDetailsFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, as a missing key is, each with
                // its own message.
                if (__fragmentIntent == null) {
                    throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
            }

            return PremiumDetailsFragmentArgs(__fragmentIntent)
        }
    }
}
