/*
 * Binds an Attachment into a row with a filename, a progress bar and cancel, retry and status
 * buttons. It picks one of three visual states from the offline and failed-upload flags. Binding
 * can start background work: a name refresh for online items that lack a URL, or the create task
 * for offline items that have not failed. Four optional ItemFactory instances turn clicks on the
 * row, cancel, status and retry into handlers built on each click. uploadListener is passed both
 * to the create task and to status-click handlers.
 */
package ui.viewholders2

import adapter.ItemFactory
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import app.attachment.AttachmentCreateAction
import app.attachment.AttachmentNameRefreshAction
import app.format.resolveDrawable
import app.navigation4.AppIconRes
import app.navigation4.ColorRes
import app.navigation4.IdRes
import app.navigation4.StringIds
import app.ui.listener.ChoiceMode
import app.ui.listeners2.AttachmentVisibilityClickListener
import uk.co.pelrevan.android.db.entities.Attachment

open class AttachmentViewHolder(
    itemView: View,
    private val attachmentKey: Long,
    private val itemClicks: ItemFactory?,
    private val retryClicks: ItemFactory?,
    private val secondaryClicks: ItemFactory?,
    private val menuClicks: ItemFactory?,
    private val uploadListener: AttachmentViewHolder.AttachmentCallback?
) : ItemViewHolder(itemView) {
    private val filenameView = itemView.findViewById<TextView>(IdRes.attachment_name)
    private val retryButton = itemView.findViewById<ImageButton>(IdRes.attachment_retry)
    private val progressBar = itemView.findViewById<ProgressBar>(IdRes.attachment_progress)
    private val cancelButton = itemView.findViewById<ImageButton>(IdRes.attachment_cancel)
    private val statusButton = itemView.findViewById<ImageButton>(IdRes.attachment_status)

    private fun onItemClick(model: Attachment, view: View) {
        val action = itemClicks?.create(model)
        if (action is View.OnClickListener) {
            action.onClick(view)
        }
    }

    private fun onSecondaryClick(model: Attachment, view: View) {
        val action = secondaryClicks?.create(model)
        if (action is View.OnClickListener) {
            action.onClick(view)
        }
    }

    /**
     * The progress listener is attached before onClick, so the handler already has it while it
     * runs. Handlers of other types get no listener.
     */
    private fun onMenuClick(model: Attachment, view: View) {
        val action = menuClicks?.create(model)
        if (action is AttachmentVisibilityClickListener) {
            action.setProgressListener(uploadListener)
        }
        if (action is View.OnClickListener) {
            action.onClick(view)
        }
    }

    private fun onRetryClick(model: Attachment, view: View) {
        val action = retryClicks?.create(model)
        if (action is View.OnClickListener) {
            action.onClick(view)
        }
    }

    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        bindAttachment(item as Attachment, position, choiceMode)
    }

    fun bindAttachment(model: Attachment, position: Int, choiceMode: ChoiceMode?) {
        // A name refresh starts only when the URL is empty, the attachment is online, and its
        // filename differs from the placeholder_filename string, compared ignoring case. For
        // example, an online item named "scan.pdf" with no URL shows the loading text and starts a
        // task, while one already named with the placeholder keeps that name.
        if (TextUtils.isEmpty(model.fileUrl)
            && !model.isOffline
            && !model.filename.equals(
                itemView.context.getString(StringIds.placeholder_filename),
                true
            )
        ) {
            setFilename(itemView.context.getString(StringIds.loading_filename))
            startDownloadTask(itemView, attachmentKey, model)
        } else {
            setFilename(model.filename)
        }
        setLoggedInOnlyIcon(model.isForLoggedInOnly)
        // The state call below runs afterwards and sets the retry visibility again, so it decides
        // the final value.
        setRetryVisible(model.isFailedUpload)
        // The status button is hidden for offline attachments, though its click listener is still
        // set below.
        setMenuVisible(!model.isOffline)

        // Offline and failed shows the failed state with retry wired. Offline and not failed shows
        // progress at 0 of 100 and starts a new create task on each such bind. Online shows the
        // idle state.
        if (model.isOffline) {
            if (model.isFailedUpload) {
                showFailedState()
                bindRetry(model)
            } else {
                showProgressState()
                // Rows are recycled, so a retry listener from an earlier failed binding would
                // otherwise stay on the button.
                clearRetryClick()
                startUploadTask(itemView, model)
            }
        } else {
            showIdleState()
            clearRetryClick()
        }

        itemView.setOnClickListener { onItemClick(model, it) }
        cancelButton.setOnClickListener { onSecondaryClick(model, it) }
        statusButton.setOnClickListener { onMenuClick(model, it) }

        choiceMode?.onItemClick(itemView, position)
    }

    protected open fun setFilename(name: CharSequence?) {
        filenameView.text = name
    }

    protected open fun setLoggedInOnlyIcon(loggedInOnly: Boolean) {
        val color = if (loggedInOnly) ColorRes.logged_in_only_icon else ColorRes.public_icon
        val drawable = itemView.context.theme.resolveDrawable(itemView.context, color)
        statusButton.setImageDrawable(drawable)
    }

    protected open fun startUploadTask(view: View, attachment: Attachment) {
        val task = AttachmentCreateAction(view, uploadListener)
        task.setAttachment(attachment)
        task.execute()
    }

    protected fun clearRetryClick() {
        retryButton.setOnClickListener(null)
    }

    protected open fun showFailedState() {
        cancelButton.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        retryButton.setVisibility(View.VISIBLE)
        retryButton.setBackgroundResource(AppIconRes.failed_upload_background)
    }

    protected open fun showIdleState() {
        cancelButton.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        retryButton.setVisibility(View.GONE)
        // The transparent background undoes the failed-upload background that a recycled row may
        // still carry.
        retryButton.setBackgroundResource(android.R.color.transparent)
    }

    protected open fun showProgressState() {
        cancelButton.visibility = View.GONE
        progressBar.setVisibility(View.VISIBLE)
        progressBar.setIndeterminate(false)
        // The determinate bar is reset to 0 of 100 each time this state is shown.
        progressBar.setMax(100)
        progressBar.setProgress(0)
        retryButton.setVisibility(View.GONE)
        retryButton.setBackgroundResource(android.R.color.transparent)
    }

    protected open fun setMenuVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        statusButton.setVisibility(visibility)
    }

    protected open fun setRetryVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        retryButton.setVisibility(visibility)
    }

    protected fun bindRetry(model: Attachment) {
        retryButton.setOnClickListener { onRetryClick(model, it) }
    }

    protected open fun startDownloadTask(view: View, downloadKey: Long, attachment: Attachment) {
        val task = AttachmentNameRefreshAction(view, downloadKey)
        task.setAttachment(attachment)
        task.execute()
    }


    /**
     * Given to the create task and to status-click handlers. It extends the member-less
     * ItemViewHolder.Factory. onAttachmentAction receives the original attachment and an updated
     * one.
     */
    interface AttachmentCallback : ItemViewHolder.Factory {
        fun onAttachmentAction(attachment: Attachment, updated: Attachment)
    }
}
