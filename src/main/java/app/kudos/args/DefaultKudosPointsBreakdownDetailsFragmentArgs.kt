/*
 * Rebuilds DefaultKudosPointsBreakdownDetailsFragmentArgs from a Bundle, which must carry a
 * non-null KudosPointsBreakdownDetailsFragmentIntent under the "fragmentIntent" key. Missing or
 * null values end in IllegalArgumentException, and a value of the wrong type ends in
 * ClassCastException.
 */
package app.kudos.args

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.KudosPointsBreakdownDetailsFragmentIntent

data class DefaultKudosPointsBreakdownDetailsFragmentArgs(
	val fragmentIntent: KudosPointsBreakdownDetailsFragmentIntent
) {

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): DefaultKudosPointsBreakdownDetailsFragmentArgs {
			// Needed before reading, or the Bundle may fail to unmarshal the app's intent class.
			bundle.classLoader = DefaultKudosPointsBreakdownDetailsFragmentArgs::class.java.classLoader
			return if (bundle.containsKey("fragmentIntent")) {
				// Only the intent type is examined, so the outcome never varies between calls.
				val fragmentIntent = if (Parcelable::class.java.isAssignableFrom(KudosPointsBreakdownDetailsFragmentIntent::class.java) ||
						Serializable::class.java.isAssignableFrom(KudosPointsBreakdownDetailsFragmentIntent::class.java)
				) {
					bundle.get("fragmentIntent") as KudosPointsBreakdownDetailsFragmentIntent?
				} else {
					throw UnsupportedOperationException(KudosPointsBreakdownDetailsFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
				if (fragmentIntent == null) {
					throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
				}
				DefaultKudosPointsBreakdownDetailsFragmentArgs(fragmentIntent)
			} else {
				throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
			}
		}
	}
}
