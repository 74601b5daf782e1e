/*
 * Builds a panel of three action buttons, wires each one to its own click listener made from the
 * shared delegate, and shows a default alert when one of the three actions fails. inflateContent
 * must run first, because it sets root and the buttons, and the error methods read root.context to
 * load their alert text. When the delegate has no school host, nothing is inflated, so every view
 * field stays null and root stays unset.
 */
package app.auth.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import app.base.BaseScreen
import app.listeners.ClickLoadListener
import app.listeners.ScheduleClickListener
import app.listeners.ScreenNextClickListener
import app.presenter3.ScreenDelegate
import app.navigation4.StringIds
import uk.co.pelrevan.android.ui.actions.ActionType

class ActionButtonsView(private val delegate: ScreenDelegate, inflater: LayoutInflater, group: ViewGroup?) :
    BaseScreen(delegate, inflater, group), MenuExpandAdapter {

    /**
     * root is lateinit, so reading it before inflateContent has inflated the layout throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var root: View
    /**
     * The buttons stay null unless inflation runs, and the ?. calls in bindClicks then attach
     * nothing.
     */
    private var firstButton: Button? = null
    override var firstProgress: ProgressBar? = null
    private var secondButton: Button? = null
    override var secondProgress: ProgressBar? = null
    private var thirdButton: Button? = null
    override var thirdProgress: ProgressBar? = null

    override fun inflateContent() {
        if (delegate.schoolHost != null) {
            root = layoutInflater.inflate(R.layout.view_action_buttons, container, false)
            firstButton = root.findViewById(R.id.button_blue_primary)
            firstProgress = root.findViewById(R.id.progress_blue)
            secondButton = root.findViewById(R.id.button_blue_secondary)
            secondProgress = root.findViewById(R.id.progress_blue_secondary)
            thirdButton = root.findViewById(R.id.button_green_primary)
            thirdProgress = root.findViewById(R.id.progress_green)
            // This runs only after every findViewById call, so bindClicks sees the inflated
            // buttons rather than nulls.
            bindClicks(delegate)
        }
    }

    private fun bindClicks(partial: ScreenDelegate) {
        firstButton?.setOnClickListener(ScreenNextClickListener(partial))
        secondButton?.setOnClickListener(ClickLoadListener(partial))
        thirdButton?.setOnClickListener(ScheduleClickListener(partial))
    }

    /**
     * Returns without an alert when partial.schoolView is null. Otherwise it releases the
     * delegate's disposable, which only this first action does, and then shows a default alert
     * with the assignments text and the dismiss label.
     */
    override fun showFirstActionError() {
        val school = partial.schoolView ?: return
        delegate.disposable?.release()

        school.navigateTo(
            ActionType.ALERT_DEFAULT, 0, root.context.getString(R.string.action_assignments),
            StringIds.dismiss, 0, 0, null
        )
    }

    /**
     * Shows the same kind of alert as the first action, with the submit-to-teacher text, and
     * leaves the delegate's disposable untouched.
     */
    override fun showSecondActionError() {
        val school = partial.schoolView ?: return
        school.navigateTo(
            ActionType.ALERT_DEFAULT, 0, root.context.getString(R.string.action_submit_to_teacher),
            StringIds.dismiss, 0, 0, null
        )
    }

    /**
     * Shows the same alert with the timetable text, and does nothing without partial.schoolView.
     */
    override fun showThirdActionError() {
        val school = partial.schoolView ?: return
        school.navigateTo(
            ActionType.ALERT_DEFAULT, 0, root.context.getString(R.string.action_timetable),
            StringIds.dismiss, 0, 0, null
        )
    }
}
