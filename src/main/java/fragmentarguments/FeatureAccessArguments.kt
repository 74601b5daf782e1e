package fragmentarguments

import android.os.Bundle
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceTeacherClassesFragmentIntent

/**
 * The attendance class list's navigation arguments as its fragment reads them: the data access id
 * and feature profile of the arguments that its fragment intent carries.
 */
class FeatureAccessArguments(
    val dataAccessId: Long,
    val featureAccessProfile: Profile?
) {
    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): FeatureAccessArguments {
            // The class loader is set first so the intent's class can be resolved when the bundle
            // is unparcelled.
            bundle.classLoader = FeatureAccessArguments::class.java.classLoader
            val fragmentIntent = bundle.get("fragmentIntent") as AttendanceTeacherClassesFragmentIntent?
                ?: throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing")
            val arguments = fragmentIntent.navigationArguments
            return FeatureAccessArguments(arguments.dataAccessId, arguments.featureAccessProfile)
        }
    }
}
