package uk.co.pelrevan.android.ui.fragments

import uk.co.pelrevan.android.ui.actions.ActionCallback

/**
 * A promo dialog whose button hands its action, with the "<type>/OK" result, to the host's action
 * handler.
 */
interface PromoDialogView {
    /** The host that runs a pressed button's action; null while the dialog has no host. */
    val actionHandler: ActionCallback?
}
