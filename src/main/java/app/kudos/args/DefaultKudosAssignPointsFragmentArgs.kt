/*
 * Turns a Bundle into DefaultKudosAssignPointsFragmentArgs by pulling out the
 * KudosAssignPointsFragmentIntent under "fragmentIntent". A missing key, a null value or a value
 * of the wrong type ends in an exception rather than a result.
 */
package app.kudos.args

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.KudosAssignPointsFragmentIntent

data class DefaultKudosAssignPointsFragmentArgs(
	val fragmentIntent: KudosAssignPointsFragmentIntent
) {
	companion object {

		@JvmStatic
		fun fromBundle(bundle: Bundle): DefaultKudosAssignPointsFragmentArgs {
			// The class loader must be in place before the get call, or unparcelling an app class
			// from the Bundle can fail.
			bundle.classLoader = DefaultKudosAssignPointsFragmentArgs::class.java.classLoader
			return if (bundle.containsKey("fragmentIntent")) {
				// This test looks only at the intent class, so its outcome is the same on every
				// call.
				val fragmentIntent = if (Parcelable::class.java.isAssignableFrom(KudosAssignPointsFragmentIntent::class.java) ||
						Serializable::class.java.isAssignableFrom(KudosAssignPointsFragmentIntent::class.java)
				) {
					bundle.get("fragmentIntent") as KudosAssignPointsFragmentIntent?
				} else {
					throw UnsupportedOperationException(KudosAssignPointsFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
				if (fragmentIntent == null) {
					throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
				}
				DefaultKudosAssignPointsFragmentArgs(fragmentIntent)
			} else {
				throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
			}
		}
	}
}
