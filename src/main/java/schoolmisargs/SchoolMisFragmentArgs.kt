package schoolmisargs

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceStatisticsFragmentIntent

/**
 * The navigation arguments of the attendance statistics screen: the single "fragmentIntent" argument that
 * each destination of the main navigation graph receives.
 */
data class SchoolMisFragmentArgs(
	val fragmentIntent: AttendanceStatisticsFragmentIntent
) {

	companion object {
		@JvmStatic
		fun fromBundle(
			bundle: Bundle,
		): SchoolMisFragmentArgs {
			// The class loader must be set before the custom intent class is unparcelled.
			bundle.classLoader = SchoolMisFragmentArgs::class.java.classLoader
			return if (bundle.containsKey("fragmentIntent")) {
				val fragmentIntent = if (Parcelable::class.java.isAssignableFrom(AttendanceStatisticsFragmentIntent::class.java) ||
						Serializable::class.java.isAssignableFrom(AttendanceStatisticsFragmentIntent::class.java)
				) {
					bundle.get("fragmentIntent") as AttendanceStatisticsFragmentIntent?
				} else {
					throw UnsupportedOperationException(AttendanceStatisticsFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
				if (fragmentIntent == null) {
					throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
				}
				SchoolMisFragmentArgs(fragmentIntent = fragmentIntent)
			} else {
				throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
			}
		}
	}
}
