/*
 * Copies the parent code from the presenter to the clipboard on click and confirms with a message
 * on the root view. The host callbacks' dataSource is the clipboard used here.
 */
package app.settings.listeners

import android.content.ClipData
import android.view.View
import app.resources.ParentStringRes
import app.ui.listeners2.BaseClickListener
import com.priritec.settings.ui.fragments.DefaultStudentParentCodeFragment

class ParentCodeCopyClickListener(private val fragment: DefaultStudentParentCodeFragment) :
    BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        val callbacks = fragment.hostCallbacks

        if (callbacks != null) {
            val clipboard = callbacks.dataSource
            val rootView = fragment.viewContract?.rootView
            val parentCode = fragment.presenter.getText()

            // Any missing piece (clipboard, root view or code) skips both the copy and the
            // message, so the message appears only after a real copy.
            if (clipboard != null && rootView != null && parentCode != null) {
                // The clip is labelled parent_code and holds the presenter's text as plain text.
                clipboard.setClip(ClipData.newPlainText("parent_code", parentCode))

                val messenger = fragment.viewContract?.controller

                // The message is anchored to the root view with the copied-to-clipboard string;
                // with no controller the copy still happens, just without feedback.
                messenger?.showMessage(
                    rootView,
                    v.context.getString(ParentStringRes.copiedToClipboard), -1
                )
            }
        }
    }
}
