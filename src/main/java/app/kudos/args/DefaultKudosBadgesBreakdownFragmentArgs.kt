/*
 * Builds DefaultKudosBadgesBreakdownFragmentArgs from a Bundle whose "fragmentIntent" entry must
 * hold a non-null KudosBadgesBreakdownFragmentIntent. Every other case is reported by throwing
 * instead of returning.
 */
package app.kudos.args

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.KudosBadgesBreakdownFragmentIntent

data class DefaultKudosBadgesBreakdownFragmentArgs(
	val fragmentIntent: KudosBadgesBreakdownFragmentIntent
) {

	companion object {

		@JvmStatic
		fun fromBundle(bundle: Bundle): DefaultKudosBadgesBreakdownFragmentArgs {
			// Without this loader, the Bundle may be unable to recreate the parcelled or
			// serialized intent read below.
			bundle.classLoader = DefaultKudosBadgesBreakdownFragmentArgs::class.java.classLoader
			return if (bundle.containsKey("fragmentIntent")) {
				val fragmentIntent = if (Parcelable::class.java.isAssignableFrom(KudosBadgesBreakdownFragmentIntent::class.java) ||
						Serializable::class.java.isAssignableFrom(KudosBadgesBreakdownFragmentIntent::class.java)
				) {
					// A value of some other type under this key fails the cast with
					// ClassCastException.
					bundle.get("fragmentIntent") as KudosBadgesBreakdownFragmentIntent?
				} else {
					throw UnsupportedOperationException(KudosBadgesBreakdownFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
				// Reached when the key exists but its value is null.
				if (fragmentIntent == null) {
					throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
				}
				DefaultKudosBadgesBreakdownFragmentArgs(fragmentIntent)
			} else {
				throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
			}
		}
	}
}
