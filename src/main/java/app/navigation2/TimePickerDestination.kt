/*
 * Navigation target for the time picker dialog fragment, pairing directions from its intent with a
 * fixed title id and the given update mode.
 */
package app.navigation2

import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.TimePickerDialogFragmentIntent

class TimePickerDestination(
    private val fragmentIntent: TimePickerDialogFragmentIntent,
    private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    /**
     * Computed on each read from the held intent.
     */
    override val account get() = MainNavigationDirections.toTimePickerDialogFragment(fragmentIntent)

    override val position get() = IdRes.fragment_title_time_picker

    override val updateMode get() = navType
}
