/*
 * Reads the KudosEventDetailsFragmentIntent kept under the "fragmentIntent" key of a Bundle and
 * returns it wrapped in DefaultKudosEventDetailsFragmentArgs. The call throws if the key is
 * missing or the value is null.
 */
package app.kudos.args

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.KudosEventDetailsFragmentIntent

data class DefaultKudosEventDetailsFragmentArgs(
	val fragmentIntent: KudosEventDetailsFragmentIntent
) {

	companion object {

		@JvmStatic
		fun fromBundle(bundle: Bundle): DefaultKudosEventDetailsFragmentArgs {
			// Lets the Bundle resolve the intent's class when it recreates a parcelled or
			// serialized value.
			bundle.classLoader = DefaultKudosEventDetailsFragmentArgs::class.java.classLoader
			return if (bundle.containsKey("fragmentIntent")) {
				val fragmentIntent = if (Parcelable::class.java.isAssignableFrom(KudosEventDetailsFragmentIntent::class.java) ||
						Serializable::class.java.isAssignableFrom(KudosEventDetailsFragmentIntent::class.java)
				) {
					// A value of another type stored under this key fails the cast with
					// ClassCastException.
					bundle.get("fragmentIntent") as KudosEventDetailsFragmentIntent?
				} else {
					throw UnsupportedOperationException(KudosEventDetailsFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
				if (fragmentIntent == null) {
					throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
				}
				DefaultKudosEventDetailsFragmentArgs(fragmentIntent)
			} else {
				throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
			}
		}
	}
}
