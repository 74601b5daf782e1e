/*
 * Binds one SubmissionRow to a reusable list row, filling in the avatar, student name, status text
 * and icon, a loading or content state, a type icon and a grade. bind casts the item and passes it
 * to bindSubmission, which works out each part from the row's model and then calls protected open
 * helpers, so a subclass can change how single views are shown. The view references are looked up
 * once and then reused for later rows, so every bind sets each part again and registers click
 * listeners again for the row it is showing. Clicks go through the two optional ItemFactory
 * instances, and whatever they create is used only if it is a View.OnClickListener.
 */
package submission.ui

import adapter.ItemFactory
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.format.UserNameFormatter
import app.model2.SubmissionRow
import app.shape.LabelDrawable
import app.shape.OvalShapeProvider
import app.ui.messages.GlideImageLoader
import app.ui.listener.ChoiceMode
import ui.viewholders2.ItemViewHolder
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.IdRes
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.SubmissionType
import uk.co.pelrevan.android.ui.widgets.SubmissionRoundedImageView

/**
 * Both factories may be null, and in that case the matching click does nothing.
 */
open class SubmissionViewHolder(
    container: View,
    private val itemClickProvider: ItemFactory?,
    private val buttonClickProvider: ItemFactory?
) : ItemViewHolder(container) {

    /**
     * Each view is looked up once, when the holder is built. The container must hold every one of
     * these ids, because assigning a missing view to a non-null property throws at construction.
     */
    private val menuButton: ImageButton = container.findViewById(IdRes.menuButton)
    private val avatarImage: SubmissionRoundedImageView =
        container.findViewById(IdRes.avatarImage)
    private val studentNameText: TextView = container.findViewById(IdRes.studentNameText)
    private val statusText: TextView = container.findViewById(IdRes.statusText)
    private val gradeText: TextView = container.findViewById(IdRes.gradeText)
    private val gradeLayout: View = container.findViewById(IdRes.gradeLayout)
    private val contentLayout: View = container.findViewById(IdRes.contentLayout)
    private val badgeView: View = container.findViewById(IdRes.badgeView)
    private val iconImage: ImageView = container.findViewById(IdRes.iconImage)
    private val loadingIndicator: ProgressBar = container.findViewById(IdRes.loadingIndicator)

    /**
     * Asks the factory for an object made for this row and runs it only when it is a
     * View.OnClickListener. A null factory, a null result or any other type makes the click do
     * nothing.
     */
    private fun onButtonClicked(item: SubmissionRow, v: View?) {
        buttonClickProvider
            ?.create(item)
            ?.let {
                it as? View.OnClickListener
            }
            ?.onClick(v)
    }

    /**
     * Works like onButtonClicked, but uses the factory for clicks on the whole row.
     */
    private fun onItemClicked(item: SubmissionRow, v: View?) {
        itemClickProvider
            ?.create(item)
            ?.let {
                it as? View.OnClickListener
            }
            ?.onClick(v)
    }

    /**
     * The item must be a non-null SubmissionRow, because the unchecked cast throws for null or any
     * other type.
     */
    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        bindSubmission(item as SubmissionRow, position, choiceMode)
    }

    open fun bindSubmission(
        model: SubmissionRow,
        position: Int,
        choiceMode: ChoiceMode?
    ) {
        // model.model may be null. Every field read from it then falls back to an empty string,
        // zero or false.
        val submission = model.model
        val avatarUrl = submission?.studentAvatar ?: ""
        val user = User()
        val nameFormatter = UserNameFormatter()
        // splitName is given a fresh User, and its forename and surname are read next. A null part
        // becomes an empty string before it is used for initials.
        nameFormatter.splitName(submission?.studentName ?: "", user)
        // The avatar URL decides the path: when it is non-empty the image is loaded over an
        // initials placeholder, and otherwise only initials are drawn.
        if (!TextUtils.isEmpty(avatarUrl)) {
            loadAvatarImage(
                avatarUrl,
                user.forename ?: "",
                user.surname ?: "",
                0
            )
        } else {
            showInitialsAvatar(
                user.forename ?: "",
                user.surname ?: "",
                0
            )
        }
        setStudentName(submission?.studentName)
        val status = submission?.status ?: ""
        // Statuses are matched against the SubmissionType codes without regard to case. A null or
        // unknown status ends in the last branch, which shows the other text together with the
        // not-submitted icon.
        if (status.equals(SubmissionType.submitted().code, ignoreCase = true)) {
            setStatus(
                itemView.context.getString(StringIds.statusSubmitted),
                AppIconRes.statusSubmitted
            )
        } else if (status.equals(
                SubmissionType.submittedLate().code,
                ignoreCase = true
            )
        ) {
            setStatus(
                itemView.context.getString(StringIds.statusSubmittedLate),
                AppIconRes.statusSubmittedLate
            )
        } else if (status.equals(SubmissionType.absent().code, ignoreCase = true)) {
            setStatus(
                itemView.context.getString(StringIds.statusAbsent),
                AppIconRes.statusAbsent
            )
        } else if (status.equals(
                SubmissionType.resubmission().code,
                ignoreCase = true
            )
        ) {
            setStatus(
                itemView.context.getString(StringIds.statusResubmission),
                AppIconRes.statusResubmission
            )
        } else if (status.equals(
                SubmissionType.notSubmitted().code,
                ignoreCase = true
            )
        ) {
            setStatus(
                itemView.context.getString(StringIds.statusNotSubmitted),
                AppIconRes.statusNotSubmitted
            )
        } else {
            setStatus(itemView.context.getString(StringIds.statusOther), AppIconRes.statusNotSubmitted)
        }
        if (submission?.isEventsFlowPresent == true) {
            setEventsFlowIcon()
        } else {
            setDefaultIcon()
        }
        // Offline flags are only compared with zero. With a positive value, an active network
        // shows the spinner and hides both content and avatar, while an inactive network shows
        // content and avatar. Zero or a missing model hides the content but keeps the avatar
        // visible.
        if ((submission?.offlineFlags ?: 0) > 0) {
            if (model.isNetworkActive) {
                showLoading()
            } else {
                showContentWithAvatar()
            }
        } else {
            hideContent()
        }
        val assignmentType = submission?.assignmentType ?: ""
        val grade = submission?.grade ?: ""
        // Flexible tasks hide the status and grade text and also make the grade layout invisible.
        // Quizzes and spelling tests add a percent sign, so grade "85" is shown as "85%". Every
        // other type shows the grade as it is.
        if (assignmentType.equals(
                Assignment.AssignmentKind.FLEXIBLE_TASK.typeName,
                ignoreCase = true
            )
        ) {
            hideStatusAndGrade()
            hideGrade()
        } else if (assignmentType.equals(
                Assignment.AssignmentKind.QUIZ.typeName,
                ignoreCase = true
            ) || assignmentType.equals(
                Assignment.AssignmentKind.SPELLING_TEST.typeName,
                ignoreCase = true
            )
        ) {
            showStatusAndGrade()
            if (!TextUtils.isEmpty(grade)) {
                setGradeText("$grade%")
                showGrade()
            } else {
                // An empty grade still sets the no-grade text, but the grade layout is made
                // invisible, so that text is not on screen.
                setGradeText(itemView.context.getString(StringIds.noGrade))
                hideGrade()
            }
        } else {
            showStatusAndGrade()
            if (!TextUtils.isEmpty(grade)) {
                setGradeText(grade)
                showGrade()
            } else {
                setGradeText(itemView.context.getString(StringIds.noGrade))
                hideGrade()
            }
        }

        // Listeners are set again on every bind and capture this model. A recycled holder
        // therefore reports clicks for the row it now shows, not an earlier one.
        this.menuButton.setOnClickListener { v ->
            this.onButtonClicked(model, v)
        }
        this.itemView.setOnClickListener { v ->
            this.onItemClicked(model, v)
        }

        // This runs at the end of every bind, not only after a touch, and passes the row view and
        // its adapter position.
        choiceMode?.onItemClick(this.itemView, position)
    }

    protected open fun setGradeText(text: CharSequence?) {
        gradeText.text = text
    }

    /**
     * The icon is drawn on the avatar view, not next to the status text.
     */
    protected open fun setStatus(status: CharSequence, iconRes: Int) {
        statusText.text = status
        avatarImage.setStatusResource(iconRes)
    }

    protected open fun setStudentName(text: CharSequence?) {
        studentNameText.text = text
    }

    /**
     * These three helpers set all three views each time. This is needed because a recycled holder
     * may still carry the visibility left by a previous row.
     */
    protected open fun showContentWithAvatar() {
        contentLayout.visibility = View.VISIBLE
        avatarImage.visibility = View.VISIBLE
        loadingIndicator.visibility = View.GONE
    }

    protected open fun hideContent() {
        contentLayout.visibility = View.GONE
        avatarImage.visibility = View.VISIBLE
        loadingIndicator.visibility = View.GONE
    }

    protected open fun showLoading() {
        contentLayout.visibility = View.GONE
        avatarImage.visibility = View.GONE
        loadingIndicator.visibility = View.VISIBLE
    }

    protected open fun setDefaultIcon() {
        iconImage.setImageResource(AppIconRes.defaultIcon)
    }

    protected open fun setEventsFlowIcon() {
        iconImage.setImageResource(AppIconRes.eventsFlowIcon)
    }

    /**
     * Width and height both read the avatarSize dimension, so the initials drawable is always
     * square.
     */
    protected open fun loadAvatarImage(
        avatarUriText: String,
        forename: String,
        surname: String,
        avatarColorIndex: Int
    ) {
        val imageView: AppCompatImageView = avatarImage
        val nameFormatter = UserNameFormatter()
        val initials = nameFormatter.getInitials(forename, surname)
        val textSize = itemView.context.resources.getDimensionPixelSize(DimenRes.avatarTextSize)
        val shape = OvalShapeProvider()
        val backgroundColor = nameFormatter.getAvatarColor(avatarColorIndex)
        val width = itemView.context.resources.getDimensionPixelSize(DimenRes.avatarSize)
        val height = itemView.context.resources.getDimensionPixelSize(DimenRes.avatarSize)
        val initialsDrawable = LabelDrawable(
            text = initials,
            textSize = textSize,
            drawableShape = shape,
            backgroundColor = backgroundColor,
            width = width,
            height = height
        )
        // The initials drawable stays as placeholder while the avatar loads
        imageView.setImageDrawable(initialsDrawable)
        GlideImageLoader(itemView.context).displayImage(
            avatarUriText,
            initialsDrawable,
            imageView,
            true,
            null
        )
    }

    /**
     * With index 0, as bindSubmission passes, the colour comes from getAvatarColor. Only a
     * negative index selects the default avatar background colour resource.
     */
    protected open fun showInitialsAvatar(
        forename: String,
        surname: String,
        avatarColorIndex: Int
    ) {
        val imageView: AppCompatImageView = avatarImage
        val nameFormatter = UserNameFormatter()
        val backgroundColor = if (avatarColorIndex < 0) {
            ContextCompat.getColor(itemView.context, ColorRes2.defaultAvatarBackground)
        } else {
            nameFormatter.getAvatarColor(avatarColorIndex)
        }
        val initials = nameFormatter.getInitials(forename, surname)
        val textSize = itemView.context.resources.getDimensionPixelSize(DimenRes.avatarTextSize)
        val shape = OvalShapeProvider()
        val width = itemView.context.resources.getDimensionPixelSize(DimenRes.avatarSize)
        val height = itemView.context.resources.getDimensionPixelSize(DimenRes.avatarSize)
        val initialsDrawable = LabelDrawable(
            text = initials,
            textSize = textSize,
            drawableShape = shape,
            backgroundColor = backgroundColor,
            width = width,
            height = height
        )
        // The drawable is set directly and also handed to the loader as its placeholder, the same
        // way loadAvatarImage does it.
        imageView.setImageDrawable(initialsDrawable)
        GlideImageLoader(itemView.context).displayImage(
            "",
            initialsDrawable,
            imageView,
            true,
            null
        )
    }

    /**
     * INVISIBLE keeps the grade layout's space in the row, so the other views do not shift when a
     * grade is missing.
     */
    protected open fun hideGrade() {
        gradeLayout.visibility = View.INVISIBLE
    }

    /**
     * GONE removes both text views from layout, unlike hideGrade. showStatusAndGrade reverses this
     * for rows bound later.
     */
    protected open fun hideStatusAndGrade() {
        statusText.visibility = View.GONE
        gradeText.visibility = View.GONE
    }

    protected open fun showGrade() {
        gradeLayout.visibility = View.VISIBLE
    }

    protected open fun showStatusAndGrade() {
        statusText.visibility = View.VISIBLE
        gradeText.visibility = View.VISIBLE
    }
}
