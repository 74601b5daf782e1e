/*
 * Navigation target for the attendance statistics fragment: account builds the directions from the
 * held intent, position gives a fixed title id, and updateMode returns the constructor's mode.
 */
package app.navigation2

import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceStatisticsFragmentIntent

class AttendanceStatisticsDestination(
    private val fragmentIntent: AttendanceStatisticsFragmentIntent,
    private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    override val account get() = MainNavigationDirections.toAttendanceStatisticsFragment(fragmentIntent)

    override val position get() = IdRes.fragment_title_attendance_statistics

    override val updateMode get() = navType
}
