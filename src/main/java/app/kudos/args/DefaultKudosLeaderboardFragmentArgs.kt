/*
 * Unpacks the required KudosLeaderboardFragmentIntent from the "fragmentIntent" entry of a Bundle
 * into DefaultKudosLeaderboardFragmentArgs. It throws rather than returning when the key is absent
 * or holds null.
 */
package app.kudos.args

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.KudosLeaderboardFragmentIntent

data class DefaultKudosLeaderboardFragmentArgs(
	val fragmentIntent: KudosLeaderboardFragmentIntent
) {

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): DefaultKudosLeaderboardFragmentArgs {
			// Set first so the later get can rebuild an app-defined parcelled or serialized
			// object.
			bundle.classLoader = DefaultKudosLeaderboardFragmentArgs::class.java.classLoader
			return if (bundle.containsKey("fragmentIntent")) {
				val fragmentIntent = if (Parcelable::class.java.isAssignableFrom(KudosLeaderboardFragmentIntent::class.java) ||
						Serializable::class.java.isAssignableFrom(KudosLeaderboardFragmentIntent::class.java)
				) {
					bundle.get("fragmentIntent") as KudosLeaderboardFragmentIntent?
				} else {
					throw UnsupportedOperationException(KudosLeaderboardFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
				// containsKey is true for an entry mapped to null, so null is rejected separately
				// here.
				if (fragmentIntent == null) {
					throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
				}
				DefaultKudosLeaderboardFragmentArgs(fragmentIntent)
			} else {
				throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
			}
		}
	}
}
