/*
 * Recovers DefaultKudosClassDetailsFragmentArgs from a Bundle by reading a
 * KudosClassDetailsFragmentIntent under "fragmentIntent". Absence of the key, or a null stored
 * there, raises IllegalArgumentException instead of producing a result.
 */
package app.kudos.args

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.KudosClassDetailsFragmentIntent

data class DefaultKudosClassDetailsFragmentArgs(
	val fragmentIntent: KudosClassDetailsFragmentIntent
) {

	companion object {

		@JvmStatic
		fun fromBundle(bundle: Bundle): DefaultKudosClassDetailsFragmentArgs {
			// The Bundle needs this loader to rebuild the app-defined intent when it is parcelled
			// or serialized.
			bundle.classLoader = DefaultKudosClassDetailsFragmentArgs::class.java.classLoader
			return if (bundle.containsKey("fragmentIntent")) {
				// Depends only on the intent type, so this branch is decided identically on each
				// call.
				val fragmentIntent = if (Parcelable::class.java.isAssignableFrom(KudosClassDetailsFragmentIntent::class.java) ||
						Serializable::class.java.isAssignableFrom(KudosClassDetailsFragmentIntent::class.java)
				) {
					bundle.get("fragmentIntent") as KudosClassDetailsFragmentIntent?
				} else {
					throw UnsupportedOperationException(KudosClassDetailsFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
				if (fragmentIntent == null) {
					throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
				}
				DefaultKudosClassDetailsFragmentArgs(fragmentIntent)
			} else {
				throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
			}
		}
	}
}
