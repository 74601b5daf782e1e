/*
 * Maps a date picker fragment intent to a navigation destination that reports the caller-chosen
 * FeedUpdateMode, generated directions carrying the intent, and a fixed destination id.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.DatePickerDialogFragmentIntent

class DatePickerDestination(
        private val fragmentIntent: DatePickerDialogFragmentIntent,
        private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode
        get() = navType

    override val account: NavDirections
        get() = MainNavigationDirections.toDatePickerDialogFragment(fragmentIntent)

    override val position: Int
        get() = IdRes.datePickerDialogFragment
}
