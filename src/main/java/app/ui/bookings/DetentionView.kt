/*
 * Shows one detention's details on a themed screen. createView inflates the layout under the
 * details theme, caches every child view in nullable fields, and hides the details container,
 * status label and comments container. setPresenter later turns the detention's start and end
 * milliseconds into Calendars, reveals those hidden parts and fills each field through its own
 * setter. Whether the current user is an employee decides which name goes in the main name line,
 * whether the template-name line shows and whether attendance is filled. The setters read root,
 * which is lateinit, so createView must have inflated the layout before setPresenter runs.
 */
package app.ui.bookings

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.widget.NestedScrollView
import app.base.BaseScreen
import app.dordenex.DetentionPartial
import app.format.orDefaultText
import app.navigation4.PluralRes
import app.navigation4.StringIds
import app.navigation4.ThemeIds
import app.ui.ids.DrawableIds
import app.ui.ids.LayoutIds
import app.ui.ids.MenuIds
import app.ui.ids.StyleIds
import detention.AttendanceDisplayStatus
import detention.contracts.DetentionListView
import androidx.core.content.ContextCompat as DrawableResolver
import dordenex.DetentionDetailsTitle
import text.html.HtmlFormatter
import text.html.HtmlTextFormatter
import ui.duration.setTextWithDrawable
import ui.duration.setTextWithIconRes
import uk.co.pelrevan.android.db.entities.Detention
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserType
import app.detention.DetentionDetailsViewState
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DetentionView(
    partial: DetentionPartial,
    inflater: LayoutInflater,
    container: ViewGroup?
) :
    BaseScreen(partial, inflater, container), DetentionListView {

    private val host: DetentionPartial = partial

    override fun createView() {
        // With no owner screen nothing is inflated and root stays unassigned, so a later
        // setPresenter would find root unset.
        val mainPanel = host.ownerScreen ?: return
        val contextThemeWrapper: Context =
            ContextThemeWrapper(mainPanel.context, ThemeIds.detailsTheme)

        // Cloning the inflater with the theme wrapper makes the inflated views resolve their
        // attributes from the details theme.
        root = layoutInflater
            .cloneInContext(contextThemeWrapper)
            .inflate(StyleIds.detentionDetails, container, false)

        // Access the details view
        scrollView = root.findViewById<View>(DrawableIds.scrollView) as? NestedScrollView
        detailsContainer = root.findViewById<View>(DrawableIds.detailsContainer)

        // Hide the details view
        detailsContainer?.visibility = View.INVISIBLE

        // Look up each view
        statusLabel = root.findViewById<TextView>(DrawableIds.statusLabel)
        nameText = root.findViewById<TextView>(DrawableIds.nameText)
        templateNameText = root.findViewById<TextView>(DrawableIds.templateNameText)
        dateText = root.findViewById<TextView>(DrawableIds.dateText)
        timeText = root.findViewById<TextView>(DrawableIds.timeText)
        durationText = root.findViewById<TextView>(DrawableIds.durationText)
        teacherText = root.findViewById<TextView>(DrawableIds.teacherText)
        locationText = root.findViewById<TextView>(DrawableIds.locationText)
        attendanceText = root.findViewById<TextView>(DrawableIds.attendanceText)
        commentsContainer = root.findViewById<TextView>(DrawableIds.commentsContainer)
        commentsText = root.findViewById<TextView>(DrawableIds.commentsText)

        // The status label and comments stay hidden until setPresenter receives a state that holds
        // a detention.
        statusLabel?.visibility = View.INVISIBLE
        commentsContainer?.visibility = View.INVISIBLE
        // LinkMovementMethod makes links inside the HTML-formatted comments tappable.
        commentsText?.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun showEmpty() {
        val mainPanel = host.ownerScreen ?: return
        // Nothing on screen changes here: a new DetentionDetailsTitle is passed to the owner's
        // analytics, and the call is skipped if the background or analytics is null.
        mainPanel.background?.analytics?.isHandled(
            DetentionDetailsTitle(),
        )
    }

    override fun showMessage(resultCode: String) {
        val mainPanel = host.ownerScreen ?: return
        // The given string becomes the owner screen's title.
        mainPanel.setTitle(resultCode)
    }

    private fun setDate(date: Calendar?) {
        // Joins the short weekday, the day of the month and the short month in the UK locale, so a
        // Calendar on Tuesday 5 March gives "Tue 5 Mar". A null date falls back to the
        // not-available string.
        val dateLabel = if (date != null) {
            (date.getDisplayName(
                Calendar.DAY_OF_WEEK,
                Calendar.SHORT,
                Locale.UK
            )
                + ' '
                    + date[Calendar.DAY_OF_MONTH].toString()
                    + ' '
                    + date.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.UK))
        } else {
            root.context.getString(StringIds.notAvailable)
        }
        dateText?.setTextWithIconRes(
            dateLabel,
            app.ui.ids.StringIds.dateIcon,
            root.context.resources.getDimensionPixelSize(LayoutIds.iconSize)
        )
    }

    /**
     * Returns early when the time view is missing; inside the block, timeText is the receiver for
     * the final setTextWithIconRes call.
     */
    private fun setTimeRange(start: Calendar?, end: Calendar?) { with<TextView, Unit>(
        this.timeText ?: return
    ) {
        val timeLabel: CharSequence = if (null == start || null == end) {
            root.context.getString(StringIds.notAvailable)
        } else {
            // Pattern "h" gives a 12-hour hour with no leading zero. Minutes are zero-padded by
            // hand and the AM/PM marker is appended with no space, so 15:05 to 16:30 becomes 3:05
            // and 4:30, each followed by its marker, joined by a hyphen.
            val clock = SimpleDateFormat("h", Locale.US)
            var minutes = start[Calendar.MINUTE]

            // The end minutes use takeIf instead of an if but pad the same way: 0 becomes 00 and 7
            // becomes 07.
            val startTime = clock.format(start.time) +
                    ':' +
                    (if (minutes < 10) "0$minutes" else minutes.toString()) +
                    start.getDisplayName(
                        Calendar.AM_PM,
                        Calendar.SHORT,
                        Locale.UK
                    ) +
                    '-' +
                    clock.format(end.time) +
                    ':' +
                    (end[Calendar.MINUTE].takeIf { it >= 10 }
                        ?: ("0${end[Calendar.MINUTE]}")) +
                    end.getDisplayName(
                        Calendar.AM_PM,
                        Calendar.SHORT,
                        Locale.UK
                    )

            startTime
        }

        setTextWithIconRes(
            timeLabel,
            app.ui.ids.StringIds.timeIcon,
            root.context.resources.getDimensionPixelSize(LayoutIds.iconSize)
        )
    } }

    private fun setDuration(start: Calendar?, end: Calendar?) {
        val durationLabel: String
        if (null == start || null == end) {
            durationLabel = root.context.getString(StringIds.notAvailable)
        } else {
            // Counts whole minutes, truncated, so a span of 45 minutes 30 seconds gives 45. The
            // same number selects the plural form and fills its placeholder.
            val minutes = ((end.timeInMillis - start.timeInMillis) / 60000L).toInt()
            durationLabel = root.context.resources.getQuantityString(
                PluralRes.minutes,
                minutes,
                minutes
            )
        }
        durationText?.setTextWithIconRes(
            durationLabel,
            app.ui.ids.StringIds.durationIcon,
            root.context.resources.getDimensionPixelSize(LayoutIds.iconSize)
        )
    }

    private fun setTeacher(teacherTitle: String, teacherSurname: String) {
        val formattedTeacher: String
        // A throwaway User is built only to reuse its surnameWithTitle formatting; the result goes
        // through orDefaultText before it is displayed.
        val userTeacher = User()
        userTeacher.title = teacherTitle
        userTeacher.surname = teacherSurname

        // Set up the teacher text
        formattedTeacher = userTeacher.surnameWithTitle
        teacherText?.setTextWithIconRes(
            formattedTeacher.orDefaultText(root.context),
            app.ui.ids.StringIds.teacherIcon,
            root.context.resources.getDimensionPixelSize(LayoutIds.iconSize)
        )
    }

    private fun setLocation(location: String) {
        // The location string goes through orDefaultText with the screen context before it is
        // displayed.
        locationText?.setTextWithIconRes(
            location.orDefaultText(root.context),
            app.ui.ids.StringIds.locationIcon,
            root.context.resources.getDimensionPixelSize(LayoutIds.iconSize)
        )
    }

    private fun setTemplateName(isEmployee: Boolean, name: CharSequence) {
        // The template-name line is visible only for non-employees, but its text is set either
        // way.
        templateNameText?.visibility = if (!isEmployee) View.VISIBLE else View.GONE
        templateNameText?.text = name
    }

    private fun setAttendanceStatus(isEmployee: Boolean, status: Detention.AttendanceStatus) {
        // Employees get a blank attendance line with no icon.
        if (!isEmployee) {
            val statusLabel: String
            val statusIcon: Drawable?
            val displayStatus = AttendanceDisplayStatus.fromAttendanceStatus(status)

            // The label text is read from labelRes and the drawable from iconRes. When either is
            // null, the label becomes empty or the icon is left off.
            val stringStatus = displayStatus.getLabelRes()
            if (stringStatus != null) {
                statusLabel = root.context.getString(stringStatus)
            } else {
                statusLabel = ""
            }

            val statusRes = displayStatus.getIconRes()
            if (statusRes != null) {
                statusIcon =
                    DrawableResolver.getDrawable(root.context, statusRes)
            } else {
                statusIcon = null
            }

            attendanceText?.setTextWithDrawable(
                statusLabel,
                statusIcon,
                root.context.resources.getDimensionPixelSize(LayoutIds.iconSize)
            )
        } else {
            attendanceText?.text = ""
        }
    }

    private fun setNameText(isEmployee: Boolean, name: CharSequence, templateName: CharSequence) {
        // Employees see the template name, everyone else the detention's name

        if (isEmployee) {
            nameText?.text = templateName
        } else {
            nameText?.text = name
        }
    }

    private fun setComments(comments: String) {
        // Display the comments label
        commentsContainer?.visibility = View.VISIBLE

        // The HTML is converted first, so the empty check is made on the converted text rather
        // than on the raw string.
        var spannedComments: CharSequence = textFormatter.toSpanned(comments)

        // Format and set the comments label
        if (commentsText != null) {
            if (spannedComments.isEmpty()) {
                // Fall back to the placeholder text when there is no comment
                spannedComments = root.context.getString(MenuIds.noComments)
            }
            commentsText?.text = spannedComments
        }
    }

    private fun showStatusLabel() {
        statusLabel?.visibility = View.VISIBLE
    }

    /**
     * Whether or not this user is an employee
     */
    private fun isEmployee(): Boolean {
        // A missing user counts as not an employee.
        val userType = partial.user?.reducedType
        return userType == UserType.EMPLOYEE
    }

    private fun showDetails() {
        detailsContainer?.visibility = View.VISIBLE
    }


    /**
     * Fills the details screen from the given state; does nothing when it
     * holds no detention.
     *
     * @param fragmentState the state holding the detention to show
     */
    override fun setPresenter(fragmentState: DetentionDetailsViewState) {
        val detention: Detention? = fragmentState.detention
        if (detention == null) return

        // Calendar.getInstance uses the default time zone and locale, so the date and times shown
        // follow the device settings.
        val startTime = Calendar.getInstance().apply {
            timeInMillis = detention.startsAt
        }
        val endTime = Calendar.getInstance().apply {
            timeInMillis = detention.endsAt
        }

        // Show the details
        showDetails()
        showStatusLabel()

        // Employees get the template name here and no template line below; others get the
        // detention name here and the template name underneath.
        setNameText(isEmployee(), detention.name, detention.templateName)
        setTemplateName(isEmployee(), detention.templateName)
        setDate(startTime)
        setTimeRange(startTime, endTime)
        setDuration(startTime, endTime)
        setTeacher(detention.teacherTitle, detention.teacherSurname)
        setLocation(detention.location)
        setAttendanceStatus(isEmployee(), detention.attendanceStatus)
        setComments(detention.comments)

    }

    /**
     * One HTML formatter serves every comment conversion.
     */
    private val textFormatter: HtmlFormatter = HtmlTextFormatter()
    /**
     * Assigned in createView; reading it before then throws.
     */
    override lateinit var root: View
    private var scrollView: NestedScrollView? = null
    /**
     * Hidden by createView until setPresenter has a detention to show.
     */
    private var detailsContainer: View? = null
    private var statusLabel: TextView? = null
    private var nameText: TextView? = null
    private var templateNameText: TextView? = null
    private var dateText: TextView? = null
    private var timeText: TextView? = null
    private var durationText: TextView? = null
    private var teacherText: TextView? = null
    private var locationText: TextView? = null
    private var attendanceText: TextView? = null
    /**
     * Holds the comments; hidden until setComments runs.
     */
    private var commentsContainer: TextView? = null
    private var commentsText: TextView? = null

    companion object
}
