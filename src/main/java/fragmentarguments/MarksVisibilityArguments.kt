package fragmentarguments

import android.os.Bundle
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceStudentMarkListFragmentIntent

/**
 * A student's mark list's navigation arguments as its fragment reads them: the data access id and
 * the marks visibility flags of the arguments that its fragment intent carries.
 */
class MarksVisibilityArguments(
    val dataAccessId: Long,
    val isLessonMarksHidden: Boolean,
    val isSessionMarksHidden: Boolean,
    val isSchoolMis: Boolean
) {
    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): MarksVisibilityArguments {
            // The class loader is set first so the intent's class can be resolved when the bundle
            // is unparcelled.
            bundle.classLoader = MarksVisibilityArguments::class.java.classLoader
            val fragmentIntent = bundle.get("fragmentIntent") as AttendanceStudentMarkListFragmentIntent?
                ?: throw IllegalArgumentException("Required argument \"fragmentIntent\" is missing")
            val arguments = fragmentIntent.navigationArguments
            return MarksVisibilityArguments(
                arguments.dataAccessId,
                arguments.isLessonMarksHidden,
                arguments.isSessionMarksHidden,
                arguments.isSchoolMis
            )
        }
    }
}
