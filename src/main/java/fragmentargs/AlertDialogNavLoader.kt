package fragmentargs

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.AlertDialogFragmentIntent

/**
 * The navigation arguments of the app alert dialog: the single "fragmentIntent" argument that
 * each destination of the main navigation graph receives.
 */
data class AlertDialogNavLoader(
	val fragmentIntent: AlertDialogFragmentIntent
) {

	companion object {
		@JvmStatic
		fun fromBundle(
			bundle: Bundle,
		): AlertDialogNavLoader {
			// The class loader must be set before the custom intent class is unparcelled.
			bundle.classLoader = AlertDialogNavLoader::class.java.classLoader
			return if (bundle.containsKey("fragmentIntent")) {
				val fragmentIntent = if (Parcelable::class.java.isAssignableFrom(AlertDialogFragmentIntent::class.java) ||
						Serializable::class.java.isAssignableFrom(AlertDialogFragmentIntent::class.java)
				) {
					bundle.get("fragmentIntent") as AlertDialogFragmentIntent?
				} else {
					throw UnsupportedOperationException(AlertDialogFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
				if (fragmentIntent == null) {
					throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
				}
				AlertDialogNavLoader(fragmentIntent = fragmentIntent)
			} else {
				throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
			}
		}
	}
}
