/*
 * Holds the one required argument, a CallAlertFragmentIntent, for the call alert fragment. The
 * fromBundle factory rebuilds it from a Bundle key named "fragmentIntent", and equality and
 * hashing depend only on that intent.
 */
package app.callalert2

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.CallAlertFragmentIntent

class CallAlertFragmentArgs(val fragmentIntent: CallAlertFragmentIntent) {
	override fun toString(): String {
		return "DefaultCallAlertFragmentArgs(fragmentIntent=$fragmentIntent)"
	}

	/**
	 * Hashes only fragmentIntent, which matches equals below, so two args with equal intents act
	 * as the same key in hashed collections.
	 */
	override fun hashCode(): Int {
		return fragmentIntent.hashCode()
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is CallAlertFragmentArgs) return false

		if (fragmentIntent != other.fragmentIntent) return false
		return true
	}

	companion object {
		fun fromBundle(bundle: Bundle): CallAlertFragmentArgs {
			// The Bundle gets this class's class loader so it can rebuild the custom intent type
			// when the value is read at the get below.
			bundle.classLoader = CallAlertFragmentArgs::class.java.classLoader
			// A missing key is an error because there is no fallback value.
			if (!bundle.containsKey("fragmentIntent")) {
				throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
			}
			// A runtime check that the intent type can be stored in a Bundle. If it is neither
			// Parcelable nor Serializable, an UnsupportedOperationException is thrown before any
			// read.
			if (!Parcelable::class.java.isAssignableFrom(CallAlertFragmentIntent::class.java) &&
				!Serializable::class.java.isAssignableFrom(CallAlertFragmentIntent::class.java)
			) {
				throw UnsupportedOperationException(
					CallAlertFragmentIntent::class.java.name +
							" must implement Parcelable or Serializable or must be an Enum."
				)
			}
			// The key can be present but hold null. That case fails with its own
			// IllegalArgumentException, separate from the missing-key case above.
			val fragmentIntent = bundle["fragmentIntent"] as CallAlertFragmentIntent?
				?: throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
			return CallAlertFragmentArgs(fragmentIntent)
		}
	}
}
