/*
 * Navigation target for the timetables fragment, combining directions built from the intent, a
 * fixed title id and the caller's update mode.
 */
package app.navigation2

import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.TimetablesFragmentIntent

class TimetablesDestination(
    private val fragmentIntent: TimetablesFragmentIntent,
    private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    override val account get() = MainNavigationDirections.toTimetablesFragment(fragmentIntent)

    override val position get() = IdRes.fragment_title_timetables

    override val updateMode get() = navType
}
