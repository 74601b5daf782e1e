/*
 * Binds one notification row in a list by choosing the icon, icon colour, title, body and relative
 * time. The choice depends on the notification's item type and, for submission events, on its
 * eventable type. bindModel compares these type strings case-insensitively and clears the icon and
 * all text for empty or unrecognised types. User names go through formatUserName, which depends on
 * the current user's reduced type. After the content is set, the row gets a read or unread
 * background and a tap handler that asks the optional ItemFactory for an action. A choice mode, if
 * one is given, receives onItemClick for the bound position.
 */
package notification

import adapter.ItemFactory
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.format.DateFormats
import app.format.NameFormatter
import app.format.UserNameFormatter
import app.format.orDefaultText
import app.format.resolveDrawable
import app.notification2.NotificationItemModel
import app.ui.listener.ChoiceMode
import com.google.android.material.imageview.ShapeableImageView
import java.util.Calendar
import java.util.Locale
import notificationres.NotificationColors
import notificationres.NotificationIcons
import notificationres.NotificationIds
import notificationres.NotificationStrings
import ui.viewholders2.ItemViewHolder
import app.navigation4.ColorRes
import app.navigation4.StringIds
import strings.StringUtils
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.db.entities.NotificationItem
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserType

/**
 * currentUserId and currentUser drive only name formatting and the parent-link body. With a null
 * clickListenerFactory, taps on the row do nothing.
 */
class NotificationViewHolder(
        itemView: View,
        private val currentUserId: Long,
        private val currentUser: User?,
        private val clickListenerFactory: ItemFactory?
) : ItemViewHolder(itemView) {

    /**
     * The views are looked up once per holder and reused across binds. Each id must exist in the
     * layout, because assigning a null platform result to these non-null properties throws during
     * construction.
     */
    private val iconContainer: LinearLayout = itemView.findViewById(NotificationIds.iconContainer)
    private val icon: ShapeableImageView = itemView.findViewById(NotificationIds.icon)
    private val titleView: TextView = itemView.findViewById(NotificationIds.title)
    private val bodyView: TextView = itemView.findViewById(NotificationIds.body)
    private val timeView: TextView = itemView.findViewById(NotificationIds.time)

    private val nameFormatter: NameFormatter = UserNameFormatter()

    private fun setTimeText(text: CharSequence?) {
        timeView.text = text
    }
    private fun setBodyText(text: CharSequence?) {
        bodyView.text = text
    }
    private fun setTitleText(text: CharSequence?) {
        titleView.text = text
    }
    /**
     * Read and unread rows differ only in the icon container's background, which is resolved
     * through the current theme.
     */
    private fun setReadBackground(isRead: Boolean) {
        val colorRes = if (isRead) {
            ColorRes.readBackground
        } else {
            ColorRes.unreadBackground
        }
        iconContainer.background = itemView.context.theme.resolveDrawable(itemView.context, colorRes)
    }
    /**
     * A null icon clears the image and a null colour falls back to transparent, so a reused holder
     * never keeps the previous row's icon or colour.
     */
    private fun setIconAndColor(iconRes: Int?, colorRes: Int?) {
        if (iconRes != null) {
            icon.setImageResource(iconRes)
        } else {
            icon.setImageDrawable(null)
        }
        icon.setBackgroundColor(ContextCompat.getColor(itemView.context, colorRes ?: android.R.color.transparent))
    }

    /**
     * A null currentUser, or a null reducedType, is treated like an employee: initials are
     * removed. Students get the salutation form. Parents see their own name with initials removed
     * and everyone else's as a salutation. For example, with currentUserId 42, a PARENT viewing a
     * notification from userId 42 gets removeInitials, while userId 7 gets formatSalutation.
     */
    private fun formatUserName(userId: Long, userName: String): String? {
        return when (currentUser?.reducedType) {
            UserType.EMPLOYEE, null -> nameFormatter.removeInitials(userName)
            UserType.STUDENT -> nameFormatter.formatSalutation(userName)
            UserType.PARENT -> {
                if (userId == currentUserId) {
                    nameFormatter.removeInitials(userName)
                } else {
                    nameFormatter.formatSalutation(userName)
                }
            }
        }
    }

    /**
     * Unchecked cast: a model that is not a NotificationItemModel throws ClassCastException.
     */
    override fun bind(model: Any?, position: Int, choiceMode: ChoiceMode?) = bindModel(model as NotificationItemModel, position, choiceMode)

    fun bindModel(model: NotificationItemModel, position: Int, choiceMode: ChoiceMode?) {
        // Holders are recycled, so every branch, including this empty-type one, sets all four of
        // icon, title, body and time.
        if (TextUtils.isEmpty(model.notificationItemType)) {
            setIconAndColor(null, null)
            setTitleText("")
            setBodyText("")
            setTimeText("")
        } else {
            // The relative time is computed once here and shared by every recognised branch.
            val notificationAtTxt = DateFormats.formats.getRelativeTimeString(itemView.context, model.notificationAt)
            when {
                // Submission events dispatch a second time, on eventableType.
                StringUtils.equalsIgnoreCase(model.notificationItemType, NotificationItem.ItemType.SUBMISSION_EVENT.rawValue, true) -> {
                    when {
                        StringUtils.equalsIgnoreCase(model.eventableType, NotificationItem.EventableType.SUBMISSION_COMMENT.rawValue, true) -> {
                            setIconAndColor(NotificationIcons.comment, NotificationColors.standardIconBackground)
                            setTitleText(model.assignmentTitle)
                            // A missing name becomes an empty string here, while the other named
                            // branches fall back to the fallbackUserName string.
                            val userName = model.userName?.let { formatUserName(model.userId, it) } ?: ""
                            setBodyText(itemView.context.getString(NotificationStrings.submissionCommentBody, userName))
                            setTimeText(notificationAtTxt)
                        }
                        StringUtils.equalsIgnoreCase(model.eventableType, NotificationItem.EventableType.SUBMISSION_EVENT.rawValue, true) -> {
                            val userName = model.userName?.let { formatUserName(model.userId, it) }
                                    ?: itemView.context.getString(StringIds.fallbackUserName)
                            setIconAndColor(NotificationIcons.submissionEvent, NotificationColors.standardIconBackground)
                            setTitleText(model.assignmentTitle)
                            setBodyText(itemView.context.getString(NotificationStrings.submissionEventBody, userName))
                            setTimeText(notificationAtTxt)
                        }
                        // Five submission kinds share the same icon and layout of text.
                        StringUtils.equalsIgnoreCase(model.eventableType, NotificationItem.EventableType.HOMEWORK_SUBMISSION.rawValue, true) ||
                                StringUtils.equalsIgnoreCase(model.eventableType, NotificationItem.EventableType.CLASS_TEST_SUBMISSION.rawValue, true) ||
                                StringUtils.equalsIgnoreCase(model.eventableType, NotificationItem.EventableType.DIFFERENTIATED_HOMEWORK_SUBMISSION.rawValue, true) ||
                                StringUtils.equalsIgnoreCase(model.eventableType, NotificationItem.EventableType.QUIZ_SUBMISSION.rawValue, true) ||
                                StringUtils.equalsIgnoreCase(model.eventableType, NotificationItem.EventableType.SPELLING_TEST_SUBMISSION.rawValue, true) -> {
                            setIconAndColor(NotificationIcons.submission, NotificationColors.standardIconBackground)
                            setTitleText(model.assignmentTitle)
                            // A count of 3 selects the plural body with the number. A count of 1
                            // or 0 shows the single-submission body with the raw, unformatted
                            // userName, or the emptyUserName text when the name is null or empty.
                            if(model.count > 1) {
                                setBodyText(
                                    itemView.context.getString(
                                        NotificationStrings.submissionsCountBody,
                                        model.count
                                    )
                                )
                                setTimeText(notificationAtTxt)
                            } else {
                                setBodyText(
                                    itemView.context.getString(
                                        NotificationStrings.singleSubmissionBody,
                                        if (model.userName.isNullOrEmpty()) {
                                            bodyView.context.getString(StringIds.emptyUserName)
                                        } else {
                                            model.userName
                                        }
                                    )
                                )
                                setTimeText(notificationAtTxt)
                            }
                        }
                        else -> {
                            setIconAndColor(null, null)
                            setTitleText("")
                            setBodyText("")
                            setTimeText("")
                        }
                    }
                }
                StringUtils.equalsIgnoreCase(model.notificationItemType, NotificationItem.ItemType.ANNOUNCEMENT.rawValue, true) -> {
                    setIconAndColor(NotificationIcons.announcement, NotificationColors.standardIconBackground)
                    // Truncates eventOn to midnight in the default time zone. Only the weekday,
                    // day of month and month are read afterwards.
                    val c = Calendar.getInstance()
                    c.timeInMillis = model.eventOn
                    c[Calendar.HOUR_OF_DAY] = 0
                    c[Calendar.MINUTE] = 0
                    c[Calendar.SECOND] = 0
                    c[Calendar.MILLISECOND] = 0
                    val announcementDateTxt = StringBuilder()
                    announcementDateTxt.append(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.UK))
                    val day = c[Calendar.DAY_OF_MONTH]
                    // Pads single-digit days, so day 5 becomes "05" and day 12 stays "12". The
                    // weekday and month names always use the UK locale, whatever the device
                    // locale.
                    announcementDateTxt.append(" " + if (day < 10) "0$day" else day)
                    announcementDateTxt.append(" " + c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.UK))

                    // For new events the body follows the announcement type, and any type other
                    // than announcement or school event falls back to eventDateBody.
                    if (model.isNewEvent) {
                        setTitleText(model.title)
                        if (StringUtils.equalsIgnoreCase(model.type, AnnouncementEvent.Type.ANNOUNCEMENT.rawValue, true)) {
                            setBodyText(itemView.context.getString(NotificationStrings.newAnnouncementBody, announcementDateTxt.toString()))
                        } else if (StringUtils.equalsIgnoreCase(model.type, AnnouncementEvent.Type.SCHOOL_EVENT.rawValue, true)) {
                            setBodyText(itemView.context.getString(NotificationStrings.newSchoolEventBody, announcementDateTxt.toString()))
                        } else {
                            setBodyText(itemView.context.getString(NotificationStrings.eventDateBody, announcementDateTxt.toString()))
                        }
                    } else if (model.isReminderEvent) {
                        setTitleText(itemView.context.getString(NotificationStrings.reminderTitle, model.title))
                        // Compares eventOn with the second value that fillDayBounds writes for the
                        // current moment. Events before it get the early reminder body, and all
                        // others get the late body.
                        val currentTimeWeekDay = LongArray(2)
                        DateFormats.formats.fillDayBounds(System.currentTimeMillis(), currentTimeWeekDay)
                        if (model.eventOn < currentTimeWeekDay[1]) {
                            setBodyText(itemView.context.getString(NotificationStrings.reminderBodyEarly))
                        } else {
                            setBodyText(itemView.context.getString(NotificationStrings.reminderBodyLate))
                        }
                    } else {
                        setTitleText(model.title)
                        setBodyText(itemView.context.getString(NotificationStrings.eventDateBody, announcementDateTxt.toString()))
                    }
                    setTimeText(notificationAtTxt)
                }
                StringUtils.equalsIgnoreCase(model.notificationItemType, NotificationItem.ItemType.PARENT_LINK.rawValue, true) -> {
                    setIconAndColor(NotificationIcons.parentLink, NotificationColors.standardIconBackground)
                    // A temporary User is created only so that getFullName can build the parent's
                    // name from the forename and surname.
                    val parent = User()
                    parent.forename = model.parentForename
                    parent.surname = model.parentSurname
                    val parentFullName = nameFormatter.getFullName(parent)
                    setTitleText(itemView.context.getString(NotificationStrings.parentLinkTitle, parentFullName))
                    // No current user gives an empty body. Students see the parent's forename and
                    // a lowercased label, and everyone else sees the parent's and the student's
                    // forenames. This check reads currentUser.type against the student code, not
                    // reducedType as formatUserName does.
                    setBodyText(if (currentUser == null) {
                        ""
                    } else if (StringUtils.equalsIgnoreCase(currentUser.type, UserType.STUDENT.code, true)) {
                        itemView.context.getString(
                            NotificationStrings.parentLinkStudentBody,
                            model.parentForename,
                            itemView.context.getString(StringIds.parentLinkStudentLabel).lowercase(Locale.UK)
                        )
                    } else {
                        itemView.context.getString(
                            NotificationStrings.parentLinkBody,
                            model.parentForename,
                            model.studentForename
                        )
                    })
                    setTimeText(notificationAtTxt)
                }
                StringUtils.equalsIgnoreCase(model.notificationItemType, NotificationItem.ItemType.KUDOS_EVENT.rawValue, true) -> {
                    // Kudos and call alerts use the alert icon background; the other types use the
                    // standard one.
                    setIconAndColor(NotificationIcons.kudos, NotificationColors.alertIconBackground)
                    setTitleText(itemView.context.getString(NotificationStrings.kudosTitle))
                    val userName = model.userName?.let { formatUserName(model.userId, it) }
                            ?: itemView.context.getString(StringIds.fallbackUserName)
                    setBodyText(itemView.context.getString(NotificationStrings.kudosBody, userName))
                    setTimeText(notificationAtTxt)
                }
                StringUtils.equalsIgnoreCase(model.notificationItemType, NotificationItem.ItemType.DISCUSSION_COMMENT.rawValue, true) -> {
                    setIconAndColor(NotificationIcons.comment, NotificationColors.standardIconBackground)
                    setTitleText(model.assignmentTitle)
                    val userName = model.userName?.let { formatUserName(model.userId, it) }
                            ?: itemView.context.getString(StringIds.fallbackUserName)
                    setBodyText(itemView.context.getString(NotificationStrings.discussionCommentBody, userName))
                    setTimeText(notificationAtTxt)
                }
                StringUtils.equalsIgnoreCase(model.notificationItemType, NotificationItem.ItemType.CALL_ALERT.rawValue, true) -> {
                    setIconAndColor(NotificationIcons.callAlert, NotificationColors.alertIconBackground)
                    setTitleText(itemView.context.getString(NotificationStrings.callAlertTitle))
                    setBodyText(itemView.context.getString(NotificationStrings.callAlertBody,
                            model.studentName.orDefaultText(itemView.context)))
                    setTimeText(notificationAtTxt)
                }
                else -> {
                    setIconAndColor(null, null)
                    setTitleText("")
                    setBodyText("")
                    setTimeText("")
                }
            }
        }
        // Runs for every branch, cleared rows included, so the background always matches the read
        // flag.
        setReadBackground(model.isRead)

        // Only actions that are click listeners react to the tap
        itemView.setOnClickListener {
            (clickListenerFactory?.create(model) as? View.OnClickListener)?.onClick(it)
        }

        // The choice mode is notified at bind time with this row's position, not on tap.
        if (choiceMode != null) {
            choiceMode.onItemClick(itemView, position)
        }
    }

}
