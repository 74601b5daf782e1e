package app.attachment

import android.AppEnvironment
import android.os.Parcel
import android.view.View
import android.widget.TextView
import app.navigation4.IdRes
import ui.viewholders2.ExtendedItemViewHolderImpl
import uk.co.pelrevan.android.async.CreateWeblink
import uk.co.pelrevan.android.db.entities.WebLink
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.actions.Invocable

/**
 * Sends a web link that exists only on the device to the server (CreateWeblink), for the link row
 * [view] shows; the server's copy then takes the link's place: its id and fields go into the same
 * [weblink], so the homework that holds it sends the server's id, and the row shows its url.
 */
class WeblinkCreateAction(
    view: View?,
    private val callback: ExtendedItemViewHolderImpl.WeblinkCallback?
) : Action(view) {

    var weblink: WebLink? = null
    private var next: Invocable? = null

    fun execute() {
        val view = widgetRef.get() as? View ?: return
        val link = weblink ?: return
        val background = (view.context.applicationContext as AppEnvironment).background
        val user = background.user ?: return
        val account = background.account ?: return
        val operation = CreateWeblink(user, account, background.server, false, link)
        operation.setInvocable(this)
        background.scheduleTask(operation)
    }

    override fun invoke(context: ActionContext, result: Result?) {
        if (result?.result != "ASYNC/" + CreateWeblink.REQUEST_ID + "/ok") return
        val stored = result.data?.getParcelable<WebLink>(WebLink::class.java.name) ?: return
        val link = weblink ?: return
        link.id = stored.id
        link.consume(stored)
        (widgetRef.get() as? View)?.findViewById<TextView>(IdRes.urlText)?.text = link.url
    }

    override fun setInvocable(value: Invocable?) {
        next = value
    }

    override fun getInvocable(): Invocable? = next

    override fun describeContents(): Int = 0

    // Bound to a live row, the action is not carried across processes: nothing is written.
    override fun writeToParcel(dest: Parcel, flags: Int) {}
}
