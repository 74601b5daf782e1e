/*
 * Extracts the mandatory KudosBadgesFragmentIntent from the "fragmentIntent" key of a Bundle and
 * wraps it in DefaultKudosBadgesFragmentArgs. It throws when the key is missing or the value is
 * null.
 */
package app.kudos.args

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.KudosBadgesFragmentIntent

data class DefaultKudosBadgesFragmentArgs(
	val fragmentIntent: KudosBadgesFragmentIntent
) {

	companion object {

		@JvmStatic
		fun fromBundle(bundle: Bundle): DefaultKudosBadgesFragmentArgs {
			// Assigned before any read so that app classes inside the Bundle can be unmarshalled.
			bundle.classLoader = DefaultKudosBadgesFragmentArgs::class.java.classLoader
			return if (bundle.containsKey("fragmentIntent")) {
				val fragmentIntent = if (Parcelable::class.java.isAssignableFrom(KudosBadgesFragmentIntent::class.java) ||
						Serializable::class.java.isAssignableFrom(KudosBadgesFragmentIntent::class.java)
				) {
					// The nullable cast lets a stored null through to the explicit check that
					// follows.
					bundle.get("fragmentIntent") as KudosBadgesFragmentIntent?
				} else {
					throw UnsupportedOperationException(KudosBadgesFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
				if (fragmentIntent == null) {
					throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
				}
				DefaultKudosBadgesFragmentArgs(fragmentIntent)
			} else {
				throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
			}
		}
	}
}
