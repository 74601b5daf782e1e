package app.attachment

import adapter.ItemFactory
import android.AppEnvironment
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.navigation4.IdRes
import uk.co.pelrevan.android.async.AttachmentGetRequest
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.actions.Invocable

/**
 * Loads a submission's attachment known only by its id and type (AttachmentGetRequest, kept in
 * the [dataAccessId]'s store) and shows it in the attachment view [targetView]: its name as the
 * title, and, with [itemFactory], the action a tap on the view runs.
 */
class AttachmentTextLoadAction(
    targetView: ViewGroup?,
    private val dataAccessId: Long,
    private val divider: Boolean,
    private val itemFactory: ItemFactory?
) : Action(targetView) {

    var item: Attachment? = null
    private var next: Invocable? = null

    fun execute() {
        val view = widgetRef.get() as? View ?: return
        val attachment = item ?: return
        val background = (view.context.applicationContext as AppEnvironment).background
        val operation = AttachmentGetRequest(background.user, background.account, background.server, false, dataAccessId, attachment.id, false)
        operation.setInvocable(this)
        background.scheduleTask(operation)
    }

    override fun invoke(context: ActionContext, result: Result?) {
        if (result?.result != "ASYNC/" + AttachmentGetRequest.REQUEST_ID + "/ok") return
        val loaded = result.data?.getParcelable<Attachment>(Attachment::class.java.name) ?: return
        val attachment = item ?: return
        attachment.consume(loaded)
        val view = widgetRef.get() as? ViewGroup ?: return
        view.findViewById<TextView>(IdRes.attachmentTitle)?.text = attachment.filename
        val action = itemFactory?.create(attachment)
        if (action is View.OnClickListener) {
            view.setOnClickListener(action)
        }
    }

    override fun setInvocable(value: Invocable?) {
        next = value
    }

    override fun getInvocable(): Invocable? = next

    override fun describeContents(): Int = 0

    // Bound to a live view, the action is not carried across processes: nothing is written.
    override fun writeToParcel(dest: Parcel, flags: Int) {}
}
