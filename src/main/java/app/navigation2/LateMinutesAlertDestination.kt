/*
 * Destination for the attendance late-minutes alert dialog that keeps the fragment intent and the
 * caller-chosen FeedUpdateMode, and builds generated directions from the intent when account is
 * read.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceLateMinutesAlertDialogFragmentIntent

class LateMinutesAlertDestination(private val fragmentIntent: AttendanceLateMinutesAlertDialogFragmentIntent, private val navType: FeedUpdateMode) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode
        get() = navType

    override val account: NavDirections
        get() = MainNavigationDirections.toAttendanceLateMinutesAlertDialogFragment(fragmentIntent)

    override val position: Int
        get() = IdRes.attendanceLateMinutesAlertDialogFragment
}
