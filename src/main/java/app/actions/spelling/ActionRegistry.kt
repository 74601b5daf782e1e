/*
 * Looks up executable actions by key in a fixed map that is filled once, and defers to the parent
 * registry for any key it does not hold. Each lookup returns a copy, so the stored instances are
 * never handed out.
 */
package app.actions.spelling

import fragmentargs.ActionKeys
import uk.co.pelrevan.android.ui.actions.ActionRegistry2
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.actions.OpenActivityAction

internal class ActionRegistry : ActionRegistry2() {

    /**
     * On a miss, the `return` inside the fallback lambda exits the whole method with the parent's
     * copy, or null. Only a local hit reaches the outer copy().
     */
    override fun createAction(key: String): ExecutableAction? {
        // Registered actions act as templates; every lookup hands out a fresh copy.
        return actions.getOrElse(key) { return super.createAction(key)?.copy() }.copy()
    }

    companion object {

        /**
         * Shared by every registry instance. Two keys hold separate BelveViaAction objects rather
         * than one shared one.
         */
        private val actions = HashMap<String, ExecutableAction>()

        init {
            actions["ASYNC/getBelveViaQuestion/ok"] = BelveViaAction()
            actions["DEFAULT_FRAGMENT/changeBelveViaTask"] = BelveViaAction()
            actions["ALERT_CONTACT_SUPPORT_PROPOSAL/${ActionKeys.OK}"] = OpenActivityAction()
        }
    }
}
