/*
 * Navigation target for the custom to-do item fragment; it keeps the intent and update mode handed
 * in and reports them through the overridden properties.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.CustomTodoItemFragmentIntent

class CustomTodoItemNavDestination(
    private val fragmentIntent: CustomTodoItemFragmentIntent,
    private val navType: FeedUpdateMode,
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode
        get() = navType

    /**
     * Each read calls MainNavigationDirections again with the same stored intent.
     */
    override val account: NavDirections
        get() = MainNavigationDirections.toCustomTodoItemFragment(fragmentIntent)

    override val position: Int
        get() = IdRes.customTodoItemFragment
}
