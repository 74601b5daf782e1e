package app.attendance

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceRegistersFragmentIntent

/**
 * The navigation arguments of the attendance registers screen: the single "fragmentIntent" argument that
 * each destination of the main navigation graph receives.
 */
data class ClassGroupFragmentArgs(
	val fragmentIntent: AttendanceRegistersFragmentIntent
) {

	companion object {
		@JvmStatic
		fun fromBundle(
			bundle: Bundle,
		): ClassGroupFragmentArgs {
			// The class loader must be set before the custom intent class is unparcelled.
			bundle.classLoader = ClassGroupFragmentArgs::class.java.classLoader
			return if (bundle.containsKey("fragmentIntent")) {
				val fragmentIntent = if (Parcelable::class.java.isAssignableFrom(AttendanceRegistersFragmentIntent::class.java) ||
						Serializable::class.java.isAssignableFrom(AttendanceRegistersFragmentIntent::class.java)
				) {
					bundle.get("fragmentIntent") as AttendanceRegistersFragmentIntent?
				} else {
					throw UnsupportedOperationException(AttendanceRegistersFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
				if (fragmentIntent == null) {
					throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
				}
				ClassGroupFragmentArgs(fragmentIntent = fragmentIntent)
			} else {
				throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
			}
		}
	}
}
