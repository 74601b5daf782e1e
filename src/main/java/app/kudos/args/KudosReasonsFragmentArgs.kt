/*
 * Rebuilds the fragment's single required argument from a Bundle and wraps it in a value object
 * whose equality, hash and text form all derive from that one field.
 */
package app.kudos.args

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.KudosReasonsFragmentIntent

class KudosReasonsFragmentArgs(
    val fragmentIntent: KudosReasonsFragmentIntent,
) {
    /**
     * Two instances are equal when their intents are equal, which matches hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KudosReasonsFragmentArgs) return false
        if (fragmentIntent != other.fragmentIntent) return false
        return true
    }

    override fun hashCode(): Int {
        return fragmentIntent.hashCode()
    }

    override fun toString(): String {
        return "DefaultKudosReasonsFragmentArgs(fragmentIntent=$fragmentIntent)"
    }

    companion object {
        /**
         * Reads the "fragmentIntent" entry. A missing key or a null value throws
         * IllegalArgumentException, and an intent type that is neither Parcelable nor Serializable
         * throws UnsupportedOperationException before any read.
         */
        fun fromBundle(bundle: Bundle): KudosReasonsFragmentArgs {
            // Sets this class's loader on the bundle so a custom parcelled value can be
            // unparcelled when get is called below.
            bundle.setClassLoader(KudosReasonsFragmentArgs::class.java.getClassLoader())
            if (!bundle.containsKey("fragmentIntent")) {
                throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(KudosReasonsFragmentIntent::class.java) &&
                !Serializable::class.java.isAssignableFrom(KudosReasonsFragmentIntent::class.java)
            ) {
                throw UnsupportedOperationException("${KudosReasonsFragmentIntent::class.java.getName()} must implement Parcelable or Serializable or must be an Enum.")
            }
            val fragmentIntent: KudosReasonsFragmentIntent?
            fragmentIntent = bundle.get("fragmentIntent") as KudosReasonsFragmentIntent?
            if (fragmentIntent == null) {
                throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
            }
            return KudosReasonsFragmentArgs(fragmentIntent)
        }
    }
}
