package deeplink

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.SettingsFragmentIntent

/**
 * The navigation arguments of the settings screen (opened from a deep link): the single "fragmentIntent" argument that
 * each destination of the main navigation graph receives.
 */
data class DeepLinkFragmentArgs(
	val fragmentIntent: SettingsFragmentIntent
) {

	companion object {
		@JvmStatic
		fun fromBundle(
			bundle: Bundle,
		): DeepLinkFragmentArgs {
			// The class loader must be set before the custom intent class is unparcelled.
			bundle.classLoader = DeepLinkFragmentArgs::class.java.classLoader
			return if (bundle.containsKey("fragmentIntent")) {
				val fragmentIntent = if (Parcelable::class.java.isAssignableFrom(SettingsFragmentIntent::class.java) ||
						Serializable::class.java.isAssignableFrom(SettingsFragmentIntent::class.java)
				) {
					bundle.get("fragmentIntent") as SettingsFragmentIntent?
				} else {
					throw UnsupportedOperationException(SettingsFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
				if (fragmentIntent == null) {
					throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
				}
				DeepLinkFragmentArgs(fragmentIntent = fragmentIntent)
			} else {
				throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
			}
		}
	}
}
