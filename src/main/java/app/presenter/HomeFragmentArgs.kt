/*
 * Wraps the single HomeFragmentIntent that the home screen receives, and rebuilds it from a
 * Bundle. The way in is fromBundle: it needs the "fragmentIntent" key, checks that the intent type
 * can be stored in a Bundle, and rejects a null value, throwing in each failing case. Equality,
 * hash and string form all rest on the one wrapped intent, so two wrappers of equal intents
 * compare equal.
 */
package app.presenter

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.HomeFragmentIntent

class HomeFragmentArgs(val fragmentIntent: HomeFragmentIntent) {
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val that = o as HomeFragmentArgs
        // Equal only when the wrapped intents are equal by their own equals.
        return if (fragmentIntent != that.fragmentIntent) false else true
    }

    override fun hashCode(): Int {
        return fragmentIntent.hashCode()
    }

    override fun toString(): String {
        return "DefaultHomeFragmentArgs(" +
                "fragmentIntent=" + fragmentIntent +
                ")"
    }

    companion object {
        fun fromBundle(bundle: Bundle): HomeFragmentArgs {
            // The bundle needs this class loader to unmarshal the app's own parcelled intent
            // class.
            bundle.classLoader = HomeFragmentArgs::class.java.classLoader
            val __fragmentIntent: HomeFragmentIntent?
            if (bundle.containsKey("fragmentIntent")) {
                // The check looks at the declared class, not the stored value, so every call
                // either passes it or fails it in the same way.
                if (Parcelable::class.java.isAssignableFrom(HomeFragmentIntent::class.java) ||
                        Serializable::class.java.isAssignableFrom(HomeFragmentIntent::class.java)) {
                    __fragmentIntent = bundle["fragmentIntent"] as HomeFragmentIntent?
                    if (__fragmentIntent == null) {
                        throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(HomeFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
            }
            return HomeFragmentArgs(__fragmentIntent)
        }
    }
}
