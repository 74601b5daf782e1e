/*
 * Copies the student item's recovery PIN to the clipboard on click and confirms with a message on
 * the root view. The host callbacks' dataSource is the clipboard used here.
 */
package app.settings.listeners

import android.content.ClipData
import android.view.View
import app.resources.ParentStringRes
import settings.ChildCalendarSyncFragment
import app.ui.listeners2.BaseClickListener

class RecoveryPinCopyClickListener(private val fragment: ChildCalendarSyncFragment) :
    BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        val callbacks = fragment.hostCallbacks

        if (callbacks != null) {
            val clipboard = callbacks.dataSource
            val rootView = fragment.viewContract?.rootView
            val studentItem = fragment.presenter.getItem()
            // A null item or a null PIN both leave pin null, which skips the copy.
            val pin = studentItem?.recoveryPin

            // All three values must be present, so the message appears only after a real copy.
            if (clipboard != null && rootView != null && pin != null) {
                // The clip is labelled recovery_pin and holds the PIN as plain text.
                clipboard.setClip(ClipData.newPlainText("recovery_pin", pin))

                val messenger = fragment.viewContract?.controller

                // With no controller the PIN is still copied, just without the confirmation
                // message.
                messenger?.showMessage(
                    rootView,
                    v.context.getString(ParentStringRes.copiedToClipboard), -1
                )
            }
        }
    }
}
