/*
 * Wraps the KudosPointsBreakdownFragmentIntent stored under "fragmentIntent" in a Bundle as
 * DefaultKudosPointsBreakdownFragmentArgs. The call throws if the key is missing or its value is
 * null.
 */
package app.kudos.args

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.KudosPointsBreakdownFragmentIntent

data class DefaultKudosPointsBreakdownFragmentArgs(
	val fragmentIntent: KudosPointsBreakdownFragmentIntent
) {

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): DefaultKudosPointsBreakdownFragmentArgs {
			// The class loader has to be set before the get so the Bundle can recreate a parcelled
			// or serialized app class.
			bundle.classLoader = DefaultKudosPointsBreakdownFragmentArgs::class.java.classLoader
			return if (bundle.containsKey("fragmentIntent")) {
				val fragmentIntent = if (Parcelable::class.java.isAssignableFrom(KudosPointsBreakdownFragmentIntent::class.java) ||
						Serializable::class.java.isAssignableFrom(KudosPointsBreakdownFragmentIntent::class.java)
				) {
					bundle.get("fragmentIntent") as KudosPointsBreakdownFragmentIntent?
				} else {
					throw UnsupportedOperationException(KudosPointsBreakdownFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
				// Reached when the key is present but its value is null.
				if (fragmentIntent == null) {
					throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
				}
				DefaultKudosPointsBreakdownFragmentArgs(fragmentIntent)
			} else {
				throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
			}
		}
	}
}
