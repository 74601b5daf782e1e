/*
 * Maps an attendance-registers fragment intent to a navigation destination, sharing the same
 * intent with the superclass and returning the caller-supplied update mode unchanged.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceRegistersFragmentIntent

class AttendanceRegistersDestination(
    private val fragmentIntent: AttendanceRegistersFragmentIntent,
    private val navType: FeedUpdateMode,
) : FragmentIntentDestination(fragmentIntent) {
    /**
     * Rebuilt on every read, with the wrapped intent as the directions' argument.
     */
    override val account: NavDirections
        get() = MainNavigationDirections.toAttendanceRegistersFragment(fragmentIntent)
    override val position: Int
        get() = IdRes.attendanceRegistersFragment
    override val updateMode: FeedUpdateMode
        get() = navType
}
