/*
 * Workset teacher details navigation destination. It returns the update mode given at construction
 * and the a_workset_teacher_details id. It builds directions carrying the content fragment intent,
 * and its depth comes from FragmentIntentDestination.
 */
package app.navigation2

import androidx.annotation.IdRes
import androidx.navigation.NavDirections
import app.navigation4.MainNavigationDirections
import res.R
import uk.co.pelrevan.android.ui.fragments.intents.WorksetTeacherDetailsContentFragmentIntent

class WorksetTeacherDetailsDestination(
    private val fragmentIntent: WorksetTeacherDetailsContentFragmentIntent,
    private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode get() {
        return navType
    }

    override val position: Int
        @IdRes get() { return R.id.a_workset_teacher_details }

    override val account: NavDirections
        get() = MainNavigationDirections.toWorksetTeacherDetailsContentFragment(fragmentIntent)
}
