package app.attachment

import android.AppEnvironment
import android.os.Parcel
import android.view.View
import android.widget.TextView
import app.navigation4.IdRes
import uk.co.pelrevan.android.async.WebLinkGetRequest
import uk.co.pelrevan.android.db.entities.WebLink
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.actions.Invocable

/**
 * Fetches a web link known only by its id (WebLinkGetRequest: the stored copy, else the server's)
 * and shows its url on the link row [view]; the fetched fields go into [weblink].
 */
class WeblinkLoadTask(view: View?) : Action(view) {

    var weblink: WebLink? = null
    private var next: Invocable? = null

    fun execute() {
        val view = widgetRef.get() as? View ?: return
        val link = weblink ?: return
        val background = (view.context.applicationContext as AppEnvironment).background
        val operation = WebLinkGetRequest(background.user, background.account, background.server, false, link.id)
        operation.setInvocable(this)
        background.scheduleTask(operation)
    }

    override fun invoke(context: ActionContext, result: Result?) {
        if (result?.result != "ASYNC/web_link_get/ok") return
        val loaded = result.data?.getParcelable<WebLink>(WebLink::class.java.name) ?: return
        val link = weblink ?: return
        link.consume(loaded)
        (widgetRef.get() as? View)?.findViewById<TextView>(IdRes.urlText)?.text = link.url
    }

    override fun setInvocable(value: Invocable?) {
        next = value
    }

    override fun getInvocable(): Invocable? = next

    override fun describeContents(): Int = 0

    // Bound to a live row, the task is not carried across processes: nothing is written.
    override fun writeToParcel(dest: Parcel, flags: Int) {}
}
