/*
 * Looks up actions by "<source>/<event>" keys and hands back a copy of the one found. The
 * companion's map is shared by every instance and filled once, when the companion is initialised.
 * createAction checks that map first and falls back to the superclass's lookup, calling copy() on
 * whichever prototype it finds.
 */
package app.actions2

import fragmentargs.ActionKeys
import uk.co.pelrevan.android.ui.actions.ActionRegistry2
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.actions.OpenActivityAction

class ActionRegistry : ActionRegistry2() {
    /**
     * A key in the local map shadows the same key in the superclass; if neither has it, the result
     * is null. For example, "CODE_FRAGMENT/codeOpenParentConfirm" yields a new
     * ParentConfirmAction.
     */
    override fun createAction(key: String): ExecutableAction? {
        val action = actions[key]
        return action?.copy() ?: super.createAction(key)?.copy()
    }

    companion object ActionRegistryCompanion {
        // Keys are "<source>/<event>"; each maps to the action run for it
        private val actions = HashMap<String, ExecutableAction>()

        init {
            // Two keys share SchoolSearchResultAction, which picks its behaviour from the type of
            // the result it is given.
            actions["SUPPORT_FRAGMENT/schoolSearchOpenCode"
            ] = SchoolSearchResultAction()
            actions["PARENT_CONFIRM_FRAGMENT/parentConfirmOpenCode"
            ] = SchoolSearchResultAction()
            actions["CODE_FRAGMENT/codeOpenSchoolSearch"
            ] = SchoolSearchOpenAction()
            actions["CODE_FRAGMENT/codeOpenParentConfirm"
            ] = ParentConfirmAction()

            actions["ALERT_REMOVE_AVATAR/" + ActionKeys.OK
            ] = UriResultAction()

            actions["ALERT_CONTACT_SUPPORT_PROPOSAL/" + ActionKeys.OK] =
                    OpenActivityAction()
        }
    }
}
