/*
 * Creates DefaultKudosClassesFragmentArgs from a Bundle, taking the non-null
 * KudosClassesFragmentIntent stored under "fragmentIntent". A missing key or a null value makes
 * the call throw.
 */
package app.kudos.args

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.KudosClassesFragmentIntent

data class DefaultKudosClassesFragmentArgs(
	val fragmentIntent: KudosClassesFragmentIntent
) {

	companion object {
		@JvmStatic
		fun fromBundle(
			bundle: Bundle,
		): DefaultKudosClassesFragmentArgs {
			// Must come before the get below so the Bundle can unmarshal the app's own intent
			// class.
			bundle.classLoader = DefaultKudosClassesFragmentArgs::class.java.classLoader
			return if (bundle.containsKey("fragmentIntent")) {
				val fragmentIntent = if (Parcelable::class.java.isAssignableFrom(KudosClassesFragmentIntent::class.java) ||
						Serializable::class.java.isAssignableFrom(KudosClassesFragmentIntent::class.java)
				) {
					bundle.get("fragmentIntent") as KudosClassesFragmentIntent?
				} else {
					throw UnsupportedOperationException(KudosClassesFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
				// Covers a key that exists but holds null, which containsKey alone does not rule
				// out.
				if (fragmentIntent == null) {
					throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
				}
				DefaultKudosClassesFragmentArgs(fragmentIntent = fragmentIntent)
			} else {
				throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
			}
		}
	}
}
