/*
 * Renders one WebLink row with its URL text, an open button and a remove button, and wires row and
 * button clicks to the handlers passed in. bindLink decides what the URL line shows, from the URL,
 * the offline flag and the failed-upload flag. The same flags decide which buttons appear. In some
 * states it also starts a background load or save task for the link. Each click builds an action
 * from the matching ItemFactory and runs it only when that action is a View.OnClickListener.
 */
package ui.viewholders2

import adapter.ItemFactory
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.attachment.WeblinkCreateAction
import app.attachment.WeblinkLoadTask
import app.ui.listener.ChoiceMode
import text.StringUtils
import uk.co.pelrevan.android.db.entities.WebLink

open class ExtendedItemViewHolderImpl(
        itemView : View,
        private val rowClickHandler : ItemFactory?,
        private val removeHandler : ItemFactory?,
        private val openHandler : ItemFactory?,
        private val taskListener : WeblinkCallback?) : ItemViewHolder(itemView){

    private val urlView : TextView = itemView.findViewById(app.navigation4.IdRes.urlText)
    private val removeButton : ImageButton = itemView.findViewById(app.navigation4.IdRes.removeButton)
    private val openButton : ImageButton = itemView.findViewById(app.navigation4.IdRes.openButton)

    override fun bind(model : Any?, position : Int, selectionListener : ChoiceMode?){
        bindLink(model as WebLink, position, selectionListener)
    }

    fun bindLink(model : WebLink, position: Int, selectionListener : ChoiceMode?){
        itemView.visibility = View.VISIBLE

        urlView.text = model.url

        // With an empty URL on a link that is not offline, the row shows the loading text and
        // starts WeblinkLoadTask; every other case shows model.url as it stands.
        if(TextUtils.isEmpty(model.url) && !model.isOffline && !StringUtils.equalsIgnoreCase(model.url, itemView.context.getString(app.navigation4.StringIds.placeholderUrl), true)){
            setUrl(itemView.context.getString(app.navigation4.StringIds.loadingText))
            uploadLink(itemView, model)
        }
        else setUrl(model.url)

        // Offline links either failed to upload (both buttons shown, remove wired up) or not
        // (buttons hidden and WeblinkCreateAction started with taskListener). Online links show
        // only the open button.
        if(model.isOffline){
            if(model.isFailedUpload){
                showPendingUpload()
                bindRemove(model)
            }
            else{
                hideButtons()
                // The remove listener is cleared in every state except failed upload. A listener
                // left from an earlier bind of this holder would otherwise still fire for a
                // different link.
                clearRemoveClick()
                saveOffline(itemView, model)
            }
        }
        else{
            showOnline()
            clearRemoveClick()
        }

        // Row and open listeners are replaced on every bind, so each captures the model from the
        // latest bind.
        itemView.setOnClickListener({ view -> onRowClicked(this, model, view)})

        openButton.setOnClickListener({view -> onOpenClicked(this, model, view)})

        selectionListener?.onItemClick(itemView, position)
    }

    protected open fun setUrl(url : CharSequence?){
        urlView.text = url
    }

    protected open fun saveOffline(view : View?, model : WebLink?){
        // taskListener may be null; it is passed to the action unchanged.
        var task = WeblinkCreateAction(view, taskListener)
        task.weblink = model
        task.execute()
    }

    protected open fun clearRemoveClick(){
        removeButton.setOnClickListener(null)
    }

    protected open fun showPendingUpload(){
        openButton.visibility = View.VISIBLE
        removeButton.visibility = View.VISIBLE
        removeButton.setBackgroundResource(app.navigation4.AppIconRes.pendingUploadBackground)
    }

    protected open fun showOnline(){
        openButton.visibility = View.VISIBLE
        removeButton.visibility = View.GONE
        removeButton.setBackgroundResource(android.R.color.transparent)
    }

    protected open fun hideButtons(){
        openButton.visibility = View.GONE
        removeButton.visibility = View.GONE
        removeButton.setBackgroundResource(android.R.color.transparent)
    }

    protected open fun bindRemove(model : WebLink){
        removeButton.setOnClickListener({ view -> onRemoveClicked(this, model, view)})
    }

    protected open fun uploadLink(view : View?, model : WebLink?){
        var task = WeblinkLoadTask(view)
        task.weblink = model
        task.execute()
    }

    /**
     * A null rowClickHandler, or an action that is not a View.OnClickListener, makes the click do
     * nothing; the two other click methods behave the same way with their own handlers.
     */
    private fun onRowClicked(holder : ExtendedItemViewHolderImpl, model : WebLink, view : View){

        val action  = holder.rowClickHandler?.create(model)

        (action as? View.OnClickListener)?.onClick(view)
    }

    private fun onOpenClicked(holder : ExtendedItemViewHolderImpl, model : WebLink, view : View){

        val action  = holder.openHandler?.create(model)

        (action as? View.OnClickListener)?.onClick(view)
    }

    private fun onRemoveClicked(holder : ExtendedItemViewHolderImpl, model : WebLink, view : View){

        val action  = holder.removeHandler?.create(model)

        (action as? View.OnClickListener)?.onClick(view)
    }

    interface WeblinkCallback : ItemViewHolder.Factory
}
