package app.notifications

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.NotificationCentreFragmentIntent

/**
 * The navigation arguments of the notification centre: the single "fragmentIntent" argument that
 * each destination of the main navigation graph receives.
 */
data class NotificationCentreFragmentArgs(
	val fragmentIntent: NotificationCentreFragmentIntent
) {

	companion object {
		@JvmStatic
		fun fromBundle(
			bundle: Bundle,
		): NotificationCentreFragmentArgs {
			// The class loader must be set before the custom intent class is unparcelled.
			bundle.classLoader = NotificationCentreFragmentArgs::class.java.classLoader
			return if (bundle.containsKey("fragmentIntent")) {
				val fragmentIntent = if (Parcelable::class.java.isAssignableFrom(NotificationCentreFragmentIntent::class.java) ||
						Serializable::class.java.isAssignableFrom(NotificationCentreFragmentIntent::class.java)
				) {
					bundle.get("fragmentIntent") as NotificationCentreFragmentIntent?
				} else {
					throw UnsupportedOperationException(NotificationCentreFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
				if (fragmentIntent == null) {
					throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
				}
				NotificationCentreFragmentArgs(fragmentIntent = fragmentIntent)
			} else {
				throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
			}
		}
	}
}
