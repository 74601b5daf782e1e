package featureaccess

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceTeacherClassesFragmentIntent

/**
 * The navigation arguments of the attendance teacher classes screen: the single "fragmentIntent" argument that
 * each destination of the main navigation graph receives.
 */
data class FeatureAccessArgs(
	val fragmentIntent: AttendanceTeacherClassesFragmentIntent
) {

	companion object {
		@JvmStatic
		fun fromBundle(
			bundle: Bundle,
		): FeatureAccessArgs {
			// The class loader must be set before the custom intent class is unparcelled.
			bundle.classLoader = FeatureAccessArgs::class.java.classLoader
			return if (bundle.containsKey("fragmentIntent")) {
				val fragmentIntent = if (Parcelable::class.java.isAssignableFrom(AttendanceTeacherClassesFragmentIntent::class.java) ||
						Serializable::class.java.isAssignableFrom(AttendanceTeacherClassesFragmentIntent::class.java)
				) {
					bundle.get("fragmentIntent") as AttendanceTeacherClassesFragmentIntent?
				} else {
					throw UnsupportedOperationException(AttendanceTeacherClassesFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
				if (fragmentIntent == null) {
					throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
				}
				FeatureAccessArgs(fragmentIntent = fragmentIntent)
			} else {
				throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
			}
		}
	}
}
