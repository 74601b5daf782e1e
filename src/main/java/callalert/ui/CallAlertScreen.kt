/*
 * Renders a single call alert and reports its errors. bindViews inflates the themed layout and
 * looks up each view. bindCallback then maps each CallAlertState's alert through CallAlertMapper,
 * fills the views, sets the status icon and label, and decides whether the action button shows.
 * Most helpers read root.context, so content is drawn only after bindViews has set root. Errors
 * arrive at showMessage as result codes and become alert dialogs through the fragment's
 * activityHost; every host call is skipped when that host is null.
 */
package callalert.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import app.alerts.OnCallAlert
import app.alerts2.CallAlertMapper
import app.alerts2.CallAlertMapperImpl
import app.base.BaseScreen
import app.callalert.presenter.CallAlertViewContract
import app.callalert2.CallAlertFragment
import callalert2.CallAlertState
import callalert2.TaskStatus
import app.format.orDefaultText
import app.navigation2.AlertDialogArguments
import commonres.ColorIds
import app.navigation4.DimenRes
import commonres.StyleIds
import app.navigation4.StringIds
import errors.ErrorMapper
import callalertres.R
import com.google.android.material.imageview.ShapeableImageView
import ui.duration.setTextWithIconRes
import uk.co.pelrevan.android.ui.actions.CloseScreenAction
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

class CallAlertScreen(
    partial: CallAlertFragment,
    inflater: LayoutInflater,
    group: ViewGroup?
) : BaseScreen(partial, inflater, group), CallAlertViewContract {

    /**
     * The same object as partial, kept typed as CallAlertFragment for its activityHost,
     * dataAccessId and reassignCallAlert.
     */
    private val host: CallAlertFragment = partial

    /**
     * These view references stay null until bindViews finds them, so the ?. setters below do
     * nothing before then.
     */
    private var swipeRefresh: SwitchableSwipeRefreshLayout? = null
    private var loadingView: View? = null
    override lateinit var root: View
    private var titleView: TextView? = null
    private var studentView: TextView? = null
    private var description: TextView? = null
    private var detailView: TextView? = null
    private var summaryView: TextView? = null
    private var icon: ShapeableImageView? = null
    private var status: TextView? = null
    private var assignee: TextView? = null
    private var assigneeContainer: TextView? = null
    private var info: TextView? = null
    private var infoContainer: TextView? = null
    private var actionButton: Button? = null
    /**
     * Built once from the screen args' dataAccessId and reused for every state update.
     */
    private val mapperCreator: CallAlertMapper = CallAlertMapperImpl(partial.screenArgs.dataAccessId)

    fun bindViews() {
        // With no activity host the method returns before inflating and leaves root uninitialised,
        // so bindCallback then draws no alert content.
        val activityHost = host.activityHost ?: return
        // Cloning the inflater with a ContextThemeWrapper inflates the layout under
        // StyleIds.screenTheme.
        val localInflater = layoutInflater.cloneInContext(ContextThemeWrapper(activityHost.context, StyleIds.screenTheme))
        root = localInflater.inflate(R.layout.call_alert, container, false)
        swipeRefresh = root.findViewById(R.id.swipe_refresh)
        // Four colors for the refresh spinner, with refreshPrimary listed twice.
        val colors = intArrayOf(
            ColorIds.refreshPrimary,
            ColorIds.refreshPrimary,
            ColorIds.refreshAccent,
            ColorIds.refreshSecondary
        )
        swipeRefresh?.setColorSchemeResources(*colors)
        swipeRefresh?.setSwitchedOn(false)
        loadingView = root.findViewById(R.id.loading)
        titleView = root.findViewById(R.id.title)
        studentView = root.findViewById(R.id.subject)
        description = root.findViewById(R.id.description)
        detailView = root.findViewById(R.id.detail)
        summaryView = root.findViewById(R.id.summary)
        status = root.findViewById(R.id.status)
        icon = root.findViewById(R.id.icon)
        assignee = root.findViewById(R.id.assignee)
        assigneeContainer = root.findViewById(R.id.assignee_container)
        info = root.findViewById(R.id.reason)
        infoContainer = root.findViewById(R.id.reason_container)
        actionButton = root.findViewById(R.id.action_button)
        // The click listener captures host, so a tap calls its reassignCallAlert.
        bindActionButton(host)
    }

    private fun bindActionButton(fragment: CallAlertFragment) {
        actionButton?.setOnClickListener {
            fragment.reassignCallAlert()
        }
    }

    /**
     * Content is drawn only when the state carries an alert and root exists; the refreshing flag
     * is applied in every case.
     */
    override fun bindCallback(fragmentState: CallAlertState) {
        fragmentState.callAlert?.takeIf { ::root.isInitialized }?.let { callAlert ->
            val model = mapperCreator.mapCallAlert(callAlert)
            showLoading()
            setupTitle()
            // Mapped fields go to views by position, not by name: studentName to the subject view,
            // creationDate to the description, creationTime to the detail, submitterName to the
            // summary and additionalInfo to the reason.
            setSubjectText(model.studentName)
            setDescriptionText(model.creationDate)
            setDetailText(model.creationTime)
            setSummaryText(model.submitterName)
            // The status style gets the assignee name; the field below shows the location.
            applyStatusStyle(model.taskStatus, model.assigneeName)
            setAssigneeText(model.location)
            setReasonText(model.additionalInfo)
            // isUserSubmitter is passed as the parameter named assignedToViewer, and
            // isUserAssignee as isAssignedToViewer.
            updateActionButton(model.taskStatus, model.isUserSubmitter, model.isUserAssignee)
        }
        setRefreshing(fragmentState.enabled)
    }

    private fun showLoading() {
        loadingView?.visibility = View.GONE
    }

    private fun setupTitle() {
        // The title's background and text are set again on every bind.
        titleView?.background = ContextCompat.getDrawable(root.context, R.drawable.title_background)
        titleView?.text = root.context.getString(R.string.call_alert_title)
    }

    private fun setSubjectText(text: String?) {
        studentView?.text = text.orDefaultText(root.context)
    }

    private fun setDescriptionText(text: String?) {
        val finalText = text.orDefaultText(root.context)
        // The icon is sized by the pixel value of DimenRes.iconTextSize, the same size the detail
        // and summary views use.
        description?.setTextWithIconRes(
            finalText,
            R.drawable.description_icon,
            root.context.resources.getDimensionPixelSize(DimenRes.iconTextSize)
        )
    }

    private fun setDetailText(text: String?) {
        val value = text.orDefaultText(root.context)
        detailView?.setTextWithIconRes(
            value,
            R.drawable.detail_icon,
            root.context.resources.getDimensionPixelSize(DimenRes.iconTextSize)
        )
    }

    private fun setSummaryText(text: String?) {
        // The submitter name, after orDefaultText, is formatted into summary_format before the
        // icon is attached.
        val value = root.context.getString(R.string.summary_format, text.orDefaultText(root.context))
        summaryView?.setTextWithIconRes(
            value,
            R.drawable.summary_icon,
            root.context.resources.getDimensionPixelSize(DimenRes.iconTextSize)
        )
    }

    private fun applyStatusStyle(status: TaskStatus, assigned: String?) {
        applyStatusIcon(status)
        // A status with no labelId leaves the status text as it was last set. Only ASSIGNED fills
        // its label with the assignee name; every other status uses its label unchanged.
        status.labelId?.let { labelId ->
            val value = if (status == TaskStatus.ASSIGNED) root.context.getString(labelId, assigned.orDefaultText(root.context)) else root.context.getString(labelId)
            setStatusText(value)
        }
    }

    /**
     * The icon image and the background color are each applied only when the status defines them,
     * so a missing one keeps the previous look.
     */
    private fun applyStatusIcon(status: TaskStatus) {
        status.iconId?.let {
            val drawable = ContextCompat.getDrawable(root.context, it)
            icon?.setImageDrawable(drawable)
        }
        status.colorId?.let {
            val color = ContextCompat.getColor(root.context, it)
            icon?.setBackgroundColor(color)
        }
    }

    private fun updateActionButton(status: TaskStatus, assignedToViewer: Boolean, isAssignedToViewer: Boolean) {
        status.secondaryTextId?.let {
            actionButton?.text = root.context.getString(it)
        }
        // secondaryLabelId is read as a color resource for the button background.
        status.secondaryLabelId?.let {
            actionButton?.setBackgroundColor(ContextCompat.getColor(root.context, it))
        }
        // Example: PENDING with assignedToViewer false shows the button, and PENDING with it true
        // hides it. ASSIGNED shows the button only when isAssignedToViewer is true. Every other
        // status hides it.
        val assignState = (status == TaskStatus.PENDING && !assignedToViewer) || (status == TaskStatus.ASSIGNED && isAssignedToViewer)
        actionButton?.visibility = if (assignState) View.VISIBLE else View.GONE
    }

    private fun setStatusText(text: String?) {
        status?.text = text
    }

    private fun setAssigneeText(text: String?) {
        assignee?.text = text.orDefaultText(root.context)
        // The container is made visible even when the text is null, so the field always appears
        // once bound; setReasonText does the same for the reason container.
        assigneeContainer?.visibility = View.VISIBLE
    }

    private fun setReasonText(text: String?) {
        info?.text = text.orDefaultText(root.context)
        infoContainer?.visibility = View.VISIBLE
    }

    private fun setRefreshing(refreshing: Boolean) {
        swipeRefresh?.isRefreshing = refreshing
    }

    override fun dismiss() {
        // Passes a new OnCallAlert to the analytics isHandled check and ignores its result;
        // nothing happens if the host, background or analytics is null.
        host.activityHost?.background?.analytics?.isHandled(OnCallAlert())
    }

    override fun showMessage(resultCode: String) {
        val fragment = host
        // Only an exact match with this mapped load/forbidden code opens the close-screen dialog;
        // every other code goes through the substring checks below.
        val closeErrorText = ErrorMapper.mapError("call_alert_repository_load", "forbidden")
        when {
            resultCode == closeErrorText -> showCloseError()
            resultCode.contains("call_alert_repository_update") -> showErrorDialog(
                if (resultCode.contains("cannot_reassign")) {
                    root.context.getString(R.string.cannot_reassign_error)
                } else if (resultCode.contains("on_call_request_closed")) {
                    root.context.getString(R.string.request_closed_error)
                } else {
                    root.context.getString(R.string.generic_error)
                }
            )
            else -> showErrorDialog(root.context.getString(R.string.generic_error))
        }
    }

    override fun finishScreen() {
        // Switches the activity host to the call alert tab; this is skipped when the host is
        // detached.
        host.activityHost?.setSelectedTab(R.string.call_alert_tab, 0)
    }

    private fun showErrorDialog(message: String?) {
        host.activityHost?.showFragment(
            AlertDialogArguments(host.dataAccessId, message = message)
        )
    }

    private fun showCloseError() {
        // Unlike showErrorDialog, this dialog's positive button runs a CloseScreenAction.
        host.activityHost?.showFragment(
            AlertDialogArguments(
                host.dataAccessId,
                message = root.context.getString(StringIds.closeError),
                positiveButtonAction = CloseScreenAction()
            )
        )
    }
}
