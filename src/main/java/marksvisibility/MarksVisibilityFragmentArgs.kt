package marksvisibility

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceFragmentIntent

/**
 * The navigation arguments of the attendance screen: the single "fragmentIntent" argument that
 * each destination of the main navigation graph receives.
 */
data class MarksVisibilityFragmentArgs(
	val fragmentIntent: AttendanceFragmentIntent
) {

	companion object {
		@JvmStatic
		fun fromBundle(
			bundle: Bundle,
		): MarksVisibilityFragmentArgs {
			// The class loader must be set before the custom intent class is unparcelled.
			bundle.classLoader = MarksVisibilityFragmentArgs::class.java.classLoader
			return if (bundle.containsKey("fragmentIntent")) {
				val fragmentIntent = if (Parcelable::class.java.isAssignableFrom(AttendanceFragmentIntent::class.java) ||
						Serializable::class.java.isAssignableFrom(AttendanceFragmentIntent::class.java)
				) {
					bundle.get("fragmentIntent") as AttendanceFragmentIntent?
				} else {
					throw UnsupportedOperationException(AttendanceFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
				if (fragmentIntent == null) {
					throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
				}
				MarksVisibilityFragmentArgs(fragmentIntent = fragmentIntent)
			} else {
				throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
			}
		}
	}
}
