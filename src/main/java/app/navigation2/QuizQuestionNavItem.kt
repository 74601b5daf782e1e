/*
 * Navigation destination for a quiz question fragment: account builds new directions carrying the
 * intent each time it is read, and updateMode returns the mode passed in at construction.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.QuizQuestionFragmentIntent

class QuizQuestionNavItem(private val fragmentIntent: QuizQuestionFragmentIntent, private val navType: FeedUpdateMode) : FragmentIntentDestination(fragmentIntent) {

    override val account: NavDirections get() = MainNavigationDirections.toQuizQuestionFragment(fragmentIntent)

    override val updateMode get() = navType

    override val position get() = IdRes.quizQuestion

}
