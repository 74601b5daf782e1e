/*
 * Navigation target for the attendance fragment: it stores the intent and update mode passed in
 * and exposes them through the base class's properties.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceFragmentIntent

class AttendanceNavDestination(
    private val fragmentIntent: AttendanceFragmentIntent,
    private val navType: FeedUpdateMode,
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode
        get() = navType

    /**
     * Recomputed from the stored intent on each read; nothing is cached.
     */
    override val account: NavDirections
        get() = MainNavigationDirections.toAttendanceFragment(fragmentIntent)

    override val position: Int
        get() = IdRes.attendanceFragment
}
