/*
 * Quiz result navigation destination. It returns the construction-time update mode and the
 * a_quiz_result id. It builds directions carrying its fragment intent, and its depth comes from
 * FragmentIntentDestination.
 */
package app.navigation2

import androidx.annotation.IdRes
import androidx.navigation.NavDirections
import app.navigation4.MainNavigationDirections
import res.R
import uk.co.pelrevan.android.ui.fragments.intents.QuizResultFragmentIntent

class QuizResultDestination(
    private val fragmentIntent: QuizResultFragmentIntent,
    private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode get() {
        return navType
    }

    override val position: Int
        @IdRes get() { return R.id.a_quiz_result }

    override val account: NavDirections
        get() = MainNavigationDirections.toQuizResultFragment(fragmentIntent)
}
