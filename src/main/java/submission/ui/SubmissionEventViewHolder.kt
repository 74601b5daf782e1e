/*
 * Draws one submission event as a chat-style bubble, picking its content, kudos badge, attachments
 * and upload state from the event type. bind casts the row to SubmissionEventModel, and bindModel
 * then works in a fixed order: time label, reset of reused view state, author name and side
 * styling, a branch per event type, the upload or sync visibility state, and finally the click
 * handlers. Offline version rows either start an upload through SubmissionVersionAction or show a
 * popup menu whose items call startUpload or startDelete. The protected open methods are the hooks
 * a subclass can override to change how each part is drawn.
 */
package submission.ui

import adapter.EventHandlerFactory
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.Uri
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import app.config.ItemIds
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.IdRes
import app.navigation4.MenuRes
import app.navigation4.StringIds
import app.shape.LabelDrawable
import app.shape.OvalShapeProvider
import app.ui.listener.ChoiceMode
import app.ui.messages.IconResolver
import app.workset.models.SubmissionEventModel
import java.util.Calendar
import java.util.Locale
import ui.submission.SubmissionVersionAction
import ui.viewholders2.ItemViewHolder
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import uk.co.pelrevan.android.models.SubmissionType

/**
 * A currentUserId of 0 turns off author naming, side styling and attachments. clickHandlerFactory
 * supplies row click listeners, and handlerFactory is used for attachments and for upload and
 * delete actions.
 */
internal open class SubmissionEventViewHolder(
    private val currentUserId: Long,
    itemView: View,
    private val clickHandlerFactory: EventHandlerFactory<Any>?,
    private val handlerFactory: EventHandlerFactory<*>?,
    bindCallback: BindCallback?
) : AttachmentViewHolder(itemView) {

    interface BindCallback : ItemViewHolder.Factory

    private val menuAnchor: ViewGroup = itemView.findViewById(ItemIds.menuAnchor)
    private val bubbleLayout: ViewGroup = itemView.findViewById(ItemIds.bubbleLayout)
    private val bubbleView: View = itemView.findViewById(ItemIds.bubbleView)
    private val nameText: TextView = itemView.findViewById(ItemIds.nameText)
    private val contentText: TextView = itemView.findViewById(ItemIds.contentText)
    private val timeText: TextView = itemView.findViewById(ItemIds.timeText)
    private val startAnchor: View = itemView.findViewById(ItemIds.startAnchor)
    private val endAnchor: View = itemView.findViewById(ItemIds.endAnchor)
    private val statusIcon: ImageView = itemView.findViewById(ItemIds.statusIcon)
    private val attachmentsLayout: LinearLayout = itemView.findViewById(ItemIds.attachmentsLayout)
    private val attachmentsWrapper: View = itemView.findViewById(ItemIds.attachmentsWrapper)
    private val uploadProgress: ProgressBar = itemView.findViewById(ItemIds.uploadProgress)
    private val kudosImage: ImageView = itemView.findViewById(ItemIds.kudosImage)
    /**
     * Turns a badge icon name into the drawable resource that setKudosIcon draws over the badge
     * colour.
     */
    private val kudosIconResolver: IconResolver = IconResolver()

    /**
     * A fresh handler is built for each click. Nothing happens when the factory is null or returns
     * something that is not an OnClickListener.
     */
    private fun dispatchClick(model: SubmissionEventModel, view: View) {
        (clickHandlerFactory?.create(model) as? View.OnClickListener)
            ?.onClick(view)
    }

    private fun showMenu(model: SubmissionEvent, view: View) {
        // The popup is anchored on menuAnchor, not on the clicked view, and the chosen item goes
        // to onMenuItemSelected with the same event.
        val popupMenu = PopupMenu(menuAnchor.context, menuAnchor)
        popupMenu.inflate(MenuRes.submissionEventMenu)
        popupMenu.setOnMenuItemClickListener(
            PopupMenu.OnMenuItemClickListener { this.onMenuItemSelected(model, it) }
        )
        popupMenu.show()
    }

    private fun onMenuItemSelected(model: SubmissionEvent, item: MenuItem): Boolean {
        // Returns true only for the upload and delete ids, which tells the popup the click was
        // handled. Both actions use the event's uploadUri, and only upload passes currentUserId as
        // its dataAccessId.
        return when {
            item.itemId == IdRes.upload -> {
                startUpload(menuAnchor, model.uploadUri, model, currentUserId, handlerFactory)
                true
            }
            item.itemId == IdRes.delete -> {
                startDelete(menuAnchor, model.uploadUri, model, handlerFactory)
                true
            }
            else -> false
        }
    }

    protected open fun hideKudosIcon() {
        // INVISIBLE rather than GONE, so the icon keeps its space in the layout and the bubble
        // does not shift.
        kudosImage.setVisibility(View.INVISIBLE)
    }

    protected open fun showKudosIcon() {
        kudosImage.setVisibility(View.VISIBLE)
    }

    override fun bind(model: Any?, position: Int, choiceMode: ChoiceMode?) {
        bindModel(model as SubmissionEventModel, position, choiceMode)
    }

    open fun bindModel(model: SubmissionEventModel, position: Int, choiceMode: ChoiceMode?) {
        // Calendar.getInstance() uses the device's default time zone, so createdAt is shown in
        // local time.
        val calendar = Calendar.getInstance()
        val createdAt = model.createdAt
        val now = System.currentTimeMillis()
        calendar.timeInMillis = now
        calendar.set(11, 0)
        calendar.set(12, 0)
        calendar.set(13, 0)
        calendar.set(14, 0)
        calendar.timeInMillis = createdAt
        // 12-hour clock label, e.g. "9:05 AM"
        val hourOfDay = calendar.get(10)
            .let { if (it == 0) 12 else it }
        val minute = calendar.get(12)
        val meridiem = calendar.get(9)
            .let { if (it == 0) "AM" else "PM" }
        // Minutes below 10 get a leading zero, and an hour value of 0 is shown as 12. For example,
        // seven minutes past midnight gives hour 12, minute 7 and the label "12:07 AM".
        val timeLabel = "$hourOfDay:${if (minute < 10) "0" else ""}$minute $meridiem"
        timeText.setText(timeLabel)

        // Only the offline version path dims the bubble or makes the menu clickable, so both are
        // reset on every bind. Without this, a reused holder could keep a 0.7 alpha or an old
        // event's menu.
        bubbleView.setAlpha(1.0f)
        menuAnchor.setOnClickListener(null)
        val content = model.content
        val eventType = model.eventType
        val attachmentIds = model.attachmentIds

        // When currentUserId is 0, the name and side styling are not touched here and keep what
        // the holder showed before. Otherwise, events posted by the teacher show teacherName, and
        // the current user's own events get the own-side style.
        if (currentUserId != 0L) {
            val userId = model.userId
            val displayName =
                if (userId == model.teacherId) model.teacherName else model.userName
            setName(displayName)
            if (userId == currentUserId) {
                applyOwnStyle()
            } else {
                applyOtherStyle()
            }
        }

        // Event types are matched against the FeedbackType labels ignoring case. Any type that
        // matches none of them falls through to the last else, which shows the raw content.
        if (eventType.equals(
                SubmissionEvent.FeedbackType.COMMENT.getLabel(),
                ignoreCase = true
            )
        ) {
            val kudosType = model.kudosType
            if (kudosType.equals(
                    SubmissionEvent.OriginType.BADGE.getLabel(),
                    ignoreCase = true
                )
            ) {
                val kudosBadgeColor = model.kudosBadgeColor
                // An empty colour string becomes "#", which Color.parseColor rejects. Empty and
                // malformed colours therefore both fall back to linkColor in the catch.
                val safeColor = if (kudosBadgeColor.length == 0) "#" else kudosBadgeColor
                val color = try {
                    Color.parseColor(safeColor)
                } catch (ex: Exception) {
                    ContextCompat.getColor(itemView.getContext(), ColorRes2.linkColor)
                }
                val iconRes = kudosIconResolver.iconResId(model.kudosBadgeIcon)
                setKudosIcon(iconRes, color)
                showKudosIcon()
            } else if (kudosType.equals(
                    SubmissionEvent.OriginType.POINTS.getLabel(),
                    ignoreCase = true
                )
            ) {
                val kudosPoints = model.kudosPoints
                val sb = StringBuilder()
                val isPositive: Boolean
                // Values from 0 to 99 are printed as numbers, and values above 99 show the
                // over-max string. Values from -1 to -99 are printed, and values below -99 show
                // the under-min string. Zero counts as positive. For example, 120 gives the
                // over-max text in the positive colour, and -7 gives "-7" in the negative colour.
                if (kudosPoints >= 0) {
                    isPositive = true
                    if (kudosPoints > 99) {
                        sb.append(itemView.context.getString(StringIds.kudosPointsOverMax))
                    } else {
                        sb.append(kudosPoints.toString())
                    }
                } else if (kudosPoints < -99) {
                    sb.append(itemView.context.getString(StringIds.kudosPointsUnderMin))
                    isPositive = false
                } else {
                    sb.append(kudosPoints.toString())
                    isPositive = false
                }
                setKudosPoints(sb.toString(), isPositive)
                showKudosIcon()
            } else {
                hideKudosIcon()
            }

            setContent(content)
            // Attachments are bound only when the event has ids and a user is known. This path
            // passes the "regular" tag, while version rows pass "submission".
            if (attachmentIds.isEmpty() || currentUserId == 0L) {
                hideAttachments()
            } else {
                bindAttachments(
                    model.userId,
                    currentUserId,
                    attachmentIds,
                    "regular",
                    attachmentsWrapper,
                    attachmentsLayout,
                    handlerFactory
                )
            }
        } else if (eventType.equals(
                SubmissionEvent.FeedbackType.GRADE.getLabel(),
                ignoreCase = true
            )
        ) {
            // The name argument is the text before the first space of userName, so "Ana Lee" gives
            // "Ana", and an empty name gives "". Empty content is replaced by the
            // gradeEmptyContent string. The formatted result is parsed as HTML, so markup in the
            // format resource is rendered.
            val resText = itemView.resources
                .getString(
                    StringIds.gradeEventFormat,
                    if (TextUtils.isEmpty(model.userName))
                        ""
                    else
                        model.userName
                            .split(" ".toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()[0],
                    if (TextUtils.isEmpty(model.content))
                        itemView.resources.getString(StringIds.gradeEmptyContent)
                    else
                        model.content
                )
            setContent(HtmlCompat.fromHtml(resText, 0))
            hideAttachments()
            hideKudosIcon()
        } else if (eventType.equals(
                SubmissionEvent.FeedbackType.STATUS.getLabel(),
                ignoreCase = true
            )
        ) {
            // The content is compared with each SubmissionType code ignoring case. The matching
            // label is lowercased with Locale.US, so the case change does not depend on the device
            // locale. A code that matches nothing gives an empty message.
            val statusMessage = when {
                content.equals(
                    SubmissionType.submitted().getCode(),
                    ignoreCase = true
                ) -> {
                    itemView.resources
                        .getString(StringIds.statusSubmitted)
                        .lowercase(Locale.US)
                }
                content.equals(
                    SubmissionType.submittedLate().getCode(),
                    ignoreCase = true
                ) -> {
                    itemView.resources
                        .getString(StringIds.statusSubmittedLate)
                        .lowercase(Locale.US)
                }
                content.equals(
                    SubmissionType.absent().getCode(),
                    ignoreCase = true
                ) -> {
                    itemView.resources
                        .getString(StringIds.statusAbsent)
                        .lowercase(Locale.US)
                }
                content.equals(
                    SubmissionType.resubmission().getCode(),
                    ignoreCase = true
                ) -> {
                    itemView.resources
                        .getString(StringIds.statusResubmission)
                        .lowercase(Locale.US)
                }
                content.equals(
                    SubmissionType.notSubmitted().getCode(),
                    ignoreCase = true
                ) -> {
                    itemView.resources
                        .getString(StringIds.statusNotSubmitted)
                        .lowercase(Locale.US)
                }
                else -> ""
            }
            // A non-empty message fills statusEventFormat with the first name and the message. An
            // unknown code such as "X" instead uses statusEventNoStatusFormat, which takes only
            // the first name.
            val resText = if (statusMessage.length > 0) {
                val userName = model.userName
                val firstName = if (TextUtils.isEmpty(userName))
                    ""
                else
                    userName.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                itemView.resources
                    .getString(StringIds.statusEventFormat, firstName, statusMessage)
            } else {
                val userName = model.userName
                val firstName = if (TextUtils.isEmpty(userName))
                    ""
                else
                    userName.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                itemView.resources
                    .getString(StringIds.statusEventNoStatusFormat, firstName)
            }
            setContent(HtmlCompat.fromHtml(resText, 0))
            hideAttachments()
            hideKudosIcon()
        } else if (eventType.equals(
                SubmissionEvent.FeedbackType.VERSION.getLabel(),
                ignoreCase = true
            )
        ) {
            if (attachmentIds.isEmpty() || currentUserId == 0L) {
                hideAttachments()
            } else {
                bindAttachments(
                    model.userId,
                    currentUserId,
                    attachmentIds,
                    "submission",
                    attachmentsWrapper,
                    attachmentsLayout,
                    handlerFactory
                )
            }
            hideKudosIcon()
            // Offline versions show placeholder text in place of the content and dim the bubble to
            // 70% opacity.
            if (model.isOffline) {
                setContent(itemView.context.getString(StringIds.offlineVersionContent))
                bubbleView.setAlpha(0.7f)
                // After a failed upload, or when not all data is loaded, no upload starts. Instead
                // the menu anchor opens the upload/delete popup. Nothing is wired when model.model
                // or its submissionEvent is null.
                if (model.isFailedUpload || !model.isAllDataLoaded) {
                    model.model
                        ?.submissionEvent
                        ?.let(::setupMenu)
                } else {
                    // Otherwise the allDataLoaded flags on both the wrapper and the submission
                    // event are set to false, and then the upload starts with the event's own
                    // uploadUri and currentUserId.
                    model.model?.allDataLoaded = false
                    model.model?.submissionEvent?.allDataLoaded = false
                    model.model
                        ?.submissionEvent
                        ?.let { submissionEvent ->
                            startUpload(
                                menuAnchor,
                                submissionEvent.uploadUri,
                                submissionEvent,
                                currentUserId,
                                handlerFactory
                            )
                        }
                }
            } else {
                // Online versions replace any name set earlier with the version author format
                // built from userFirstName.
                setName(
                    itemView.resources.getString(
                        StringIds.versionAuthorFormat,
                        model.userFirstName
                    )
                )
                bubbleView.setAlpha(1.0f)
            }
        } else {
            setContent(content)
            hideAttachments()
            hideKudosIcon()
        }

        // Version rows show a progress bar at 0 of 100 while offline and hide the content once
        // uploaded. Other rows show the status icon while offline and hide it once synced.
        if (eventType.equals(
                SubmissionEvent.FeedbackType.VERSION.getLabel(),
                ignoreCase = true
            )
        ) {
            if (model.isOffline) showUploadingState()
            else showUploadedState()
        } else {
            if (model.isOffline) showOfflineState()
            else showSyncedState()
        }

        // The row listener is created again on each bind to capture the current model. choiceMode
        // is told about the click only after every view has been updated.
        itemView.setOnClickListener { view -> dispatchClick(model, view) }
        choiceMode?.onItemClick(itemView, position)
    }

    /**
     * Builds an oval in the badge colour with both sides set to kudosIconSize, and layers the icon
     * drawable over it. LayerDrawable draws the array in order, so the icon sits on top.
     */
    protected open fun setKudosIcon(iconRes: Int, color: Int) {
        val background = ShapeDrawable()
        background.setShape(OvalShape())
        background.getPaint().setColor(color)
        background.setIntrinsicWidth(
            itemView.context.resources
                .getDimensionPixelSize(DimenRes.kudosIconSize)
        )
        background.setIntrinsicHeight(
            itemView.context.resources
                .getDimensionPixelSize(DimenRes.kudosIconSize)
        )
        val drawable = ContextCompat.getDrawable(
            itemView.context,
            iconRes
        )
        val view = kudosImage
        val layers = LayerDrawable(
            arrayOf(background, drawable)
        )
        view.setImageDrawable(layers)
    }

    protected open fun setContent(content: CharSequence?) {
        contentText.setText(content)
    }

    protected open fun setName(userName: CharSequence?) {
        nameText.setText(userName)
    }

    /**
     * Replaces the kudos image with a text label drawn on an oval. The background uses the
     * positive or negative points colour, and the text size comes from kudosPointsSize.
     */
    protected open fun setKudosPoints(pointsText: CharSequence, isPositive: Boolean) {
        val colorRes = if (isPositive)
            ColorRes2.positivePointsColor
        else
            ColorRes2.negativePointsColor
        val textSize = itemView.context.resources
            .getDimensionPixelSize(DimenRes.kudosPointsSize)
        val drawable = LabelDrawable(
            text = pointsText.toString(),
            textSize = textSize,
            backgroundColor = ContextCompat.getColor(itemView.context, colorRes),
            drawableShape = OvalShapeProvider()
        )
        kudosImage.setImageDrawable(drawable)
    }

    protected open fun startUpload(
        view: View,
        uri: Uri?,
        submissionVersion: SubmissionEvent,
        dataAccessId: Long,
        handlerFactory: EventHandlerFactory<*>?
    ) {
        // A new SubmissionVersionAction is set up for each call with the uri, the event and the
        // access id, and then executed. The holder does not keep the action.
        @Suppress("UNCHECKED_CAST")
        SubmissionVersionAction(view, handlerFactory as EventHandlerFactory<Any>, null)
            .apply {
                attachmentUri = uri
                this.submissionVersion = submissionVersion
                this.dataAccessId = dataAccessId
            }
            .execute()
    }

    protected open fun startDelete(
        view: View,
        uri: Uri?,
        submissionVersion: SubmissionEvent,
        handlerFactory: EventHandlerFactory<*>?
    ) {
        // Same setup as startUpload but without a dataAccessId, and it ends with delete() instead
        // of execute().
        @Suppress("UNCHECKED_CAST")
        SubmissionVersionAction(view, handlerFactory as EventHandlerFactory<Any>?, null)
            .apply {
                attachmentUri = uri
                this.submissionVersion = submissionVersion
            }
            .delete()
    }

    /**
     * Offline non-version rows keep the name and content visible and add the status icon.
     */
    protected open fun showOfflineState() {
        nameText.setVisibility(View.VISIBLE)
        contentText.setVisibility(View.VISIBLE)
        statusIcon.setVisibility(View.VISIBLE)
        uploadProgress.setVisibility(View.GONE)
    }

    /**
     * The progress bar is made determinate and reset to 0 of 100 each time, so the upload starts
     * from an empty bar.
     */
    protected open fun showUploadingState() {
        nameText.setVisibility(View.GONE)
        contentText.setVisibility(View.VISIBLE)
        statusIcon.setVisibility(View.GONE)
        uploadProgress.setVisibility(View.VISIBLE)
        uploadProgress.setIndeterminate(false)
        uploadProgress.setMax(100)
        uploadProgress.setProgress(0)
    }

    protected open fun showSyncedState() {
        nameText.setVisibility(View.VISIBLE)
        contentText.setVisibility(View.VISIBLE)
        statusIcon.setVisibility(View.GONE)
        uploadProgress.setVisibility(View.GONE)
    }

    /**
     * The progress bar is reset here as well, even though it is hidden, so a reused holder starts
     * from zero the next time it shows uploading.
     */
    protected open fun showUploadedState() {
        nameText.setVisibility(View.VISIBLE)
        contentText.setVisibility(View.GONE)
        statusIcon.setVisibility(View.GONE)
        uploadProgress.setVisibility(View.GONE)
        uploadProgress.setIndeterminate(false)
        uploadProgress.setMax(100)
        uploadProgress.setProgress(0)
    }

    /**
     * Other users' events use the other-bubble background with resource text colours, and the
     * bubble is constrained between the menu anchor and the end anchor.
     */
    protected open fun applyOtherStyle() {
        (nameText.getParent() as LinearLayout).setGravity(8388627)
        bubbleView.setBackgroundResource(app.navigation4.AppIconRes.otherBubble)
        nameText.setTextColor(
            ContextCompat.getColor(itemView.context, ColorRes2.otherTextColor)
        )
        contentText.setTextColor(
            ContextCompat.getColor(itemView.context, ColorRes2.otherTextColor)
        )
        contentText.setLinkTextColor(
            ContextCompat.getColor(itemView.context, ColorRes2.linkColor)
        )
        timeText.setTextColor(
            ContextCompat.getColor(itemView.context, ColorRes2.timeColor)
        )
        attachmentsWrapper.setBackgroundResource(android.R.color.white)
        // Place the bubble between the menu anchor and the end anchor
        val layoutParams =
            bubbleLayout.getLayoutParams() as ConstraintLayout.LayoutParams
        // Each side of the bubble is constrained only one way at a time. The -1 values clear the
        // constraints that applyOwnStyle sets before the opposite ones are applied.
        layoutParams.leftToLeft = -1
        layoutParams.leftToRight = menuAnchor.getId()
        layoutParams.rightToRight = -1
        layoutParams.rightToLeft = endAnchor.getId()
    }

    /**
     * The current user's events use the own-bubble background with white name, content, link and
     * time text, and the bubble is constrained between the start anchor and the menu anchor.
     */
    protected open fun applyOwnStyle() {
        (nameText.getParent() as LinearLayout).setGravity(8388629)
        bubbleView.setBackgroundResource(app.navigation4.AppIconRes.ownBubble)
        nameText.setTextColor(
            ContextCompat.getColor(itemView.context, android.R.color.white)
        )
        contentText.setTextColor(
            ContextCompat.getColor(itemView.context, android.R.color.white)
        )
        contentText.setLinkTextColor(
            ContextCompat.getColor(itemView.context, android.R.color.white)
        )
        timeText.setTextColor(
            ContextCompat.getColor(itemView.context, android.R.color.white)
        )
        attachmentsWrapper.setBackgroundResource(android.R.color.white)
        // Place the bubble between the start anchor and the menu anchor
        val layoutParams =
            bubbleLayout.getLayoutParams() as ConstraintLayout.LayoutParams
        // This clears the left-to-right and right-to-left constraints that applyOtherStyle sets,
        // the mirror of the reset there.
        layoutParams.leftToRight = -1
        layoutParams.leftToLeft = startAnchor.getId()
        layoutParams.rightToLeft = -1
        layoutParams.rightToRight = menuAnchor.getId()
    }

    protected open fun setupMenu(model: SubmissionEvent) {
        // This is the only place the menu anchor becomes clickable, and bindModel clears it to
        // null at the start of each bind.
        menuAnchor.setOnClickListener { view -> showMenu(model, view) }
    }

    protected open fun hideAttachments() {
        attachmentsWrapper.setVisibility(View.GONE)
        // Child views are removed as well as hidden, so no attachment views from an earlier row
        // stay in the layout.
        attachmentsLayout.removeAllViews()
        attachmentsLayout.setVisibility(View.GONE)
    }
}
