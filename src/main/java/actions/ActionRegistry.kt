/*
 * Looks up executable actions by a key made of a dialog identifier, a slash and a button key, and
 * returns copy() of the stored prototype, or null when the key is unknown.
 */
package actions

import fragmentargs.ActionKeys as DialogButton
import uk.co.pelrevan.android.ui.actions.ActionRegistry2
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.actions.OpenActivityAction

class ActionRegistry : ActionRegistry2() {
    companion object{
        private val actionMap = HashMap<String, ExecutableAction>()

        init {
            actionMap["ALERT_CONTACT_SUPPORT_PROPOSAL/${DialogButton.OK}"] = OpenActivityAction()
        }
    }

    override fun createAction(key: String): ExecutableAction? {
        return actionMap[key]?.copy();
    }


}
