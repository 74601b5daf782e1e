/*
 * Rebuilds the school search student list screen's arguments from a navigation Bundle holding a
 * required "fragmentIntent" value. fromBundle sets the class loader, then throws if the key is
 * missing, if SchoolSearchStudentListFragmentIntent is neither Parcelable nor Serializable, or if
 * the stored value is null. Otherwise it wraps the value in the data class.
 */
package app.nav.schoolsearch

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import uk.co.pelrevan.android.ui.fragments.intents.SchoolSearchStudentListFragmentIntent

data class DefaultSchoolSearchStudentListFragmentArgs(
    val fragmentIntent: SchoolSearchStudentListFragmentIntent
) {

    companion object {
        fun fromBundle(bundle: Bundle): DefaultSchoolSearchStudentListFragmentArgs {
            bundle.classLoader = DefaultSchoolSearchStudentListFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("fragmentIntent")) {
                throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing and does not have an android:defaultValue")
            }
            // Assigned only inside the type check, and the else branch throws, so the value is
            // always set and non-null at the return.
            val fragmentIntent: SchoolSearchStudentListFragmentIntent?
            if (Parcelable::class.java.isAssignableFrom(SchoolSearchStudentListFragmentIntent::class.java) || Serializable::class.java.isAssignableFrom(
                    SchoolSearchStudentListFragmentIntent::class.java
                )
            ) {
                // A value of the wrong type makes the cast throw ClassCastException.
                fragmentIntent =
                    bundle.get("fragmentIntent") as SchoolSearchStudentListFragmentIntent?
                if (fragmentIntent == null) {
                    throw IllegalArgumentException("Argument \"fragmentIntent\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw UnsupportedOperationException(
                    SchoolSearchStudentListFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return DefaultSchoolSearchStudentListFragmentArgs(fragmentIntent)
        }
    }
}
