package app.attachment

import android.AppEnvironment
import android.os.Parcel
import android.widget.ImageButton
import app.format.resolveDrawable
import app.navigation4.ColorRes
import ui.viewholders2.AttachmentViewHolder
import uk.co.pelrevan.android.async.AttachmentLock
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.actions.Invocable

/**
 * Sends an attachment's changed visibility (logged-in only or public) to the server
 * (AttachmentLock); the server's copy goes to the [callback] with the attachment as sent, and the
 * row's status [button] shows the visibility the server keeps.
 */
class AttachmentLoadTask(
    button: ImageButton?,
    private val callback: AttachmentViewHolder.AttachmentCallback?
) : Action(button) {

    private var item: Attachment? = null
    private var next: Invocable? = null

    fun setItem(item: Attachment) {
        this.item = item
    }

    fun execute() {
        val button = widgetRef.get() as? ImageButton ?: return
        val attachment = item ?: return
        val background = (button.context.applicationContext as AppEnvironment).background
        val operation = AttachmentLock(background.user, background.account, background.server, false, attachment)
        operation.setInvocable(this)
        background.scheduleTask(operation)
    }

    override fun invoke(context: ActionContext, result: Result?) {
        if (result?.result != "ASYNC/" + AttachmentLock.REQUEST_ID + "/ok") return
        val stored = result.data?.getParcelable<Attachment>(Attachment::class.java.name) ?: return
        val sent = item ?: return
        callback?.onAttachmentAction(sent, stored)
        val button = widgetRef.get() as? ImageButton ?: return
        val icon = if (stored.isForLoggedInOnly) ColorRes.logged_in_only_icon else ColorRes.public_icon
        button.setImageDrawable(button.context.theme.resolveDrawable(button.context, icon))
    }

    override fun setInvocable(value: Invocable?) {
        next = value
    }

    override fun getInvocable(): Invocable? = next

    override fun describeContents(): Int = 0

    // Bound to a live row, the task is not carried across processes: nothing is written.
    override fun writeToParcel(dest: Parcel, flags: Int) {}
}
