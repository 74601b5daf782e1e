package uk.co.pelrevan.android.ui.fragments

import uk.co.pelrevan.android.ui.actions.ActionCallback

/**
 * A tutorial dialog whose top and bottom buttons hand their action, with the "<type>/OK" or
 * "<type>/CANCEL" result, to the host's action handler.
 */
interface TutorialDialogView {
    /** The host that runs a pressed button's action; null while the dialog has no host. */
    val actionHandler: ActionCallback?
}
