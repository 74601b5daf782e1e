/*
 * Wraps a fragment intent and an update mode as a destination: updateMode returns the given mode,
 * account rebuilds a direction from the intent on every read, position is fixed.
 */
package app.navigation2

import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceTeacherClassesFragmentIntent

class AttendanceTeacherClassesDestination(private val fragmentIntent: AttendanceTeacherClassesFragmentIntent, private val navType: FeedUpdateMode) : FragmentIntentDestination(fragmentIntent) {
    override val updateMode get() = this.navType
    override val account get() = MainNavigationDirections.toAttendanceTeacherClassesFragment(this.fragmentIntent)
    override val position get() = IdRes.attendanceTeacherClassesFragment
}
