package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.SchoolSearchStudentListFragmentIntent

/**
 * Navigation target for the school-search student list fragment: it keeps the fragment's intent
 * and update mode and supplies the matching action and destination id to the base class.
 */
class SchoolSearchStudentListNavDestination(
    private val fragmentIntent: SchoolSearchStudentListFragmentIntent,
    private val navType: FeedUpdateMode,
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode
        get() = navType

    /**
     * Computed on each read from the private intent.
     */
    override val account: NavDirections
        get() = MainNavigationDirections.toSchoolSearchStudentListFragment(fragmentIntent)

    override val position: Int
        get() = IdRes.schoolSearchStudentListFragment
}
