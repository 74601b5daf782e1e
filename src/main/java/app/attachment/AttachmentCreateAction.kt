package app.attachment

import android.AppEnvironment
import android.os.Parcel
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.navigation4.IdRes
import ui.viewholders2.AttachmentViewHolder
import uk.co.pelrevan.android.async.CreateAttachmentRequest
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.actions.Invocable

/**
 * Uploads a file that exists only on the device (CreateAttachmentRequest) for the attachment row
 * [view] shows, with the upload's progress on the row's bar; the server's copy then takes the
 * attachment's place: the [callback] hears the attachment as it was and the server's copy, and the
 * same attachment takes the server's id and fields. A failed upload marks it for retry.
 */
class AttachmentCreateAction(
    view: View?,
    private val callback: AttachmentViewHolder.AttachmentCallback?
) : Action(view) {

    private var attachment: Attachment? = null
    private var next: Invocable? = null

    fun setAttachment(attachment: Attachment) {
        this.attachment = attachment
    }

    fun execute() {
        val view = widgetRef.get() as? View ?: return
        val file = attachment ?: return
        val background = (view.context.applicationContext as AppEnvironment).background
        val operation = CreateAttachmentRequest(background.user, background.account, background.server, false, file)
        operation.setInvocable(this)
        background.scheduleTask(operation)
    }

    override fun onProgressReport(progress: Int) {
        (widgetRef.get() as? View)?.findViewById<ProgressBar>(IdRes.attachment_progress)?.progress = progress
    }

    override fun invoke(context: ActionContext, result: Result?) {
        val file = attachment ?: return
        val row = widgetRef.get() as? View
        val stored = if (result?.result == "ASYNC/" + CreateAttachmentRequest.REQUEST_ID + "/ok") {
            result.data?.getParcelable<Attachment>(Attachment::class.java.name)
        } else null
        if (stored == null) {
            file.isFailedUpload = true
            row?.findViewById<View>(IdRes.attachment_progress)?.visibility = View.GONE
            row?.findViewById<View>(IdRes.attachment_retry)?.visibility = View.VISIBLE
            return
        }
        val old = Attachment().apply {
            id = file.id
            consume(file)
        }
        callback?.onAttachmentAction(old, stored)
        file.id = stored.id
        file.consume(stored)
        row?.findViewById<View>(IdRes.attachment_progress)?.visibility = View.GONE
        row?.findViewById<TextView>(IdRes.attachment_name)?.text = file.filename
    }

    override fun setInvocable(value: Invocable?) {
        next = value
    }

    override fun getInvocable(): Invocable? = next

    override fun describeContents(): Int = 0

    // Bound to a live row, the action is not carried across processes: nothing is written.
    override fun writeToParcel(dest: Parcel, flags: Int) {}
}
