/*
 * Reads the required KudosAssignBadgeFragmentIntent stored under the "fragmentIntent" key of a
 * Bundle and wraps it in this data class, throwing when the key is absent or its value is null.
 */
package app.kudos.args

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.KudosAssignBadgeFragmentIntent

data class DefaultKudosAssignBadgeFragmentArgs(
	val fragmentIntent: KudosAssignBadgeFragmentIntent
) {

	companion object {

		@JvmStatic
		fun fromBundle(bundle: Bundle): DefaultKudosAssignBadgeFragmentArgs {
			// Set before reading so the Bundle can unmarshal a parcelled or serialized value whose
			// class belongs to the app.
			bundle.classLoader = DefaultKudosAssignBadgeFragmentArgs::class.java.classLoader
			return if (bundle.containsKey("fragmentIntent")) {
				val fragmentIntent = if (Parcelable::class.java.isAssignableFrom(KudosAssignBadgeFragmentIntent::class.java) ||
						Serializable::class.java.isAssignableFrom(KudosAssignBadgeFragmentIntent::class.java)
				) {
					bundle.get("fragmentIntent") as KudosAssignBadgeFragmentIntent?
				} else {
					throw UnsupportedOperationException(KudosAssignBadgeFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
				// A key that is present but mapped to null reaches here, not the missing-key
				// branch below.
				if (fragmentIntent == null) {
					throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
				}
				DefaultKudosAssignBadgeFragmentArgs(fragmentIntent)
			} else {
				throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
			}
		}
	}
}
