/*
 * Binds a ProfileListItem into an expandable student card with an avatar of initials and the
 * formatted full name. When expanded, the card also shows a progress ring for tasks due today, a
 * count of tasks left due tomorrow and an overdue count. ConstraintLayout groups, whose members
 * are fixed in init, switch whole blocks of the card between collapsed, loading, failed and loaded
 * layouts. bindStudent first cancels any progress animation and pending checkmark reveal left from
 * the previous item, then picks a layout from the item's expanded, failed and loading flags. Five
 * optional factories turn clicks on the profile row, tasks row, today card and two buttons into
 * listeners.
 */
package submission.ui

import android.animation.ValueAnimator
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import uk.co.pelrevan.android.db.entities.User
import app.format.UserNameFormatter
import app.ui.messages.GlideImageLoader
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.config.ImageIds
import app.config.ItemIds
import app.config.RequestCodes
import app.shape.LabelDrawable
import app.shape.OvalShapeProvider
import app.ui.listener.ChoiceMode
import app.workset.models.ProfileListItem
import adapter.ItemFactory
import com.google.android.material.progressindicator.CircularProgressIndicator
import ui.viewholders2.ItemViewHolder

/**
 * Each factory may be null, in which case clicks on its view do nothing.
 */
open class StudentViewHolder(
    itemView: View,
    private val onProfileClickFactory: ItemFactory?,
    private val onTasksClickFactory: ItemFactory?,
    private val onDueTodayClickFactory: ItemFactory?,
    private val onDueTomorrowClickFactory: ItemFactory?,
    private val onOverdueClickFactory: ItemFactory?,
) : ItemViewHolder(itemView) {

    /**
     * Its layout height and bottom padding are switched between collapsed and expanded values by
     * resetToCollapsed and expandItem.
     */
    private val studentContainer: ViewGroup     = itemView.findViewById(ItemIds.studentContainer)

    private val profileRow: View                = itemView.findViewById(ItemIds.profileRow)
    private val studentAvatar: ImageView        = itemView.findViewById(ItemIds.studentAvatar)
    private val studentNameText: TextView       = itemView.findViewById(ItemIds.studentName)

    private val countText: TextView             = itemView.findViewById(ItemIds.countText)
    private val countLabel: TextView            = itemView.findViewById(ItemIds.countLabel)
    private val expandArrow: ImageView          = itemView.findViewById(ItemIds.expandArrow)
    private val tasksRow: View                  = itemView.findViewById(ItemIds.tasksRow)

    private val progressText: TextView          = itemView.findViewById(ItemIds.progressText)
    private val progressBar: CircularProgressIndicator =
        itemView.findViewById(ItemIds.progressBar)
    private val checkmarkIcon: ImageView        = itemView.findViewById(ItemIds.checkmarkIcon)

    private val frameLoading: ProgressBar       = itemView.findViewById(ItemIds.frameLoading)
    private val cardToday: View                 = itemView.findViewById(ItemIds.cardToday)

    private val overdueCount: TextView          = itemView.findViewById(ItemIds.overdueCount)
    private val overdueIcon: ImageView          = itemView.findViewById(ItemIds.overdueIcon)
    private val frameNoOverdue: ProgressBar     = itemView.findViewById(ItemIds.frameNoOverdue)

    private val buttonDueTomorrow: Button       = itemView.findViewById(ItemIds.buttonDueTomorrow)
    private val buttonOverdue: Button           = itemView.findViewById(ItemIds.buttonOverdue)

    private val topGroup: Group                 = itemView.findViewById(ItemIds.topGroup)
    private val bottomGroup: Group              = itemView.findViewById(ItemIds.bottomGroup)
    private val loadedGroup: Group              = itemView.findViewById(ItemIds.loadedGroup)
    private val loadingGroup: Group             = itemView.findViewById(ItemIds.loadingGroup)
    private val errorGroup: Group               = itemView.findViewById(ItemIds.errorGroup)
    private val completedGroup: Group           = itemView.findViewById(ItemIds.completedGroup)
    private val frameDueToday: Group            = itemView.findViewById(ItemIds.frameDueToday)
    private val groupProgress: Group            = itemView.findViewById(ItemIds.groupProgress)
    private val overdueGroup: Group             = itemView.findViewById(ItemIds.overdueGroup)
    private val noOverdueGroup: Group           = itemView.findViewById(ItemIds.noOverdueGroup)

    private val userNameFormatter = UserNameFormatter()

    /**
     * Holds the animator started by updateProgress so that the next bind can cancel it before it
     * writes a stale value into the recycled progress bar.
     */
    private var runningProgressAnimator: ValueAnimator? = null
    /**
     * Created once per holder so that the same instance can be posted and later removed from the
     * progress bar's queue; removeCallbacks only matches the instance that was posted.
     */
    private val revealCheckmarkRunnable = Runnable { revealCheckmark(this) }

    /**
     * Group membership is set here in code, replacing any ids the layout gives these groups. The
     * visibility methods below depend on these exact sets: for example, errorGroup controls only
     * the progress ring and completedGroup only the frameLoading spinner.
     */
    init {
        topGroup.referencedIds = intArrayOf(
            ItemIds.topContent,
        )

        bottomGroup.referencedIds = intArrayOf(
            ItemIds.tasksRow,
            ItemIds.cardToday,
            ItemIds.bottomTasksContent,
            ItemIds.bottomOverdueContent,
        )

        loadedGroup.referencedIds = intArrayOf(
            ItemIds.loadedContent,
        )

        loadingGroup.referencedIds = intArrayOf(
            ItemIds.progressText,
            ItemIds.loadingContent,
        )

        errorGroup.referencedIds = intArrayOf(
            ItemIds.progressBar,
        )

        completedGroup.referencedIds = intArrayOf(
            ItemIds.frameLoading,
        )

        frameDueToday.referencedIds = intArrayOf(
            ItemIds.dueTodayContent,
        )

        groupProgress.referencedIds = intArrayOf(
            ItemIds.overdueCount,
            ItemIds.progressContent,
        )

        overdueGroup.referencedIds = intArrayOf(
            ItemIds.overdueIcon,
        )

        noOverdueGroup.referencedIds = intArrayOf(
            ItemIds.frameNoOverdue,
        )
    }

    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        // The unchecked cast throws if the item is null or is not a ProfileListItem.
        bindStudent(item as ProfileListItem, position, choiceMode)
    }

    open fun bindStudent(item: ProfileListItem, position: Int, choiceMode: ChoiceMode?) {
        // Clears the previous item's animation and delayed checkmark reveal before anything else.
        // Otherwise they could finish after the rebind and overwrite this item's progress or show
        // its checkmark.
        runningProgressAnimator?.cancel()
        runningProgressAnimator = null
        progressBar.removeCallbacks(revealCheckmarkRunnable)
        val avatarUri: Uri? = item.getAvatar()
        // Null names become empty strings here, and these copies are used only for the avatar
        // initials.
        var forename: String? = item.getForename()
        if (forename == null) forename = ""
        var surname: String? = item.getSurname()
        if (surname == null) surname = ""
        val order = item.order

        // Uri.EMPTY is treated like null, so only a real URI is passed to the image loader; both
        // paths draw an initials disc on the avatar first.
        if (avatarUri != null && avatarUri != Uri.EMPTY) {
            loadAvatarFromUri(avatarUri.toString(), forename, surname, order)
        } else {
            loadPlaceholderAvatar(forename, surname, order)
        }

        // The User passed to the formatter gets the item's original, possibly null, names rather
        // than the emptied copies above.
        val builder = User().apply {
            this.forename = item.getForename()
            this.surname = item.getSurname()
        }
        val studentName = userNameFormatter.getFullName(builder)
        setStudentName(studentName)

        val isExpanded = item.isExpanded
        val isLoadFailed = item.isTasksLoadFailed
        val isLoading = item.isTasksLoading
        val tasksDueTodayCount = item.tasksDueTodayCount
        val completedTasksDueTodayCount = item.completedTasksDueTodayCount
        val tasksDueTomorrowCount = item.tasksDueTomorrowCount
        val completedTasksDueTomorrowCount = item.completedTasksDueTomorrowCount
        val overdueTasksCount = item.overdueTasksCount

        // When expanded, a failed load takes precedence over loading, and the loaded details are
        // filled in only when neither flag is set.
        if (isExpanded) {
            expandItem()

            when {
                isLoadFailed -> {
                    showTasksFailedState()
                }
                isLoading -> {
                    showTasksLoadingState()
                }
                else -> {
                    showTasksLoadedState()

                    // A total of zero goes to resetProgress instead of updateProgress, which
                    // divides by the total.
                    if (tasksDueTodayCount == 0) {
                        resetProgress()
                    } else {
                        updateProgress(completedTasksDueTodayCount, tasksDueTodayCount)
                    }

                    // Shows how many tasks are still due tomorrow: 5 due with 2 done gives "3".
                    // With none due, or all of them done, the count is cleared and hidden.
                    if (tasksDueTomorrowCount == 0) {
                        setCountText("")
                    } else if (completedTasksDueTomorrowCount == tasksDueTomorrowCount) {
                        setCountText("")
                    } else {
                        val remainingDueTomorrow = tasksDueTomorrowCount - completedTasksDueTomorrowCount
                        setCountText(remainingDueTomorrow.toString())
                    }

                    // Zero overdue tasks selects the no-overdue drawable through showOverdueIcon,
                    // and any other count selects the overdue drawable through showCompletedIcon.
                    // The number itself is written in both cases.
                    if (overdueTasksCount == 0) {
                        showOverdueIcon()
                    } else {
                        showCompletedIcon()
                    }
                    overdueCount.text = overdueTasksCount.toString()
                }
            }

            // Both buttons are shown in every expanded state, including loading and failed.
            setPrimaryButtonVisibility(View.VISIBLE)
            setSecondaryButtonVisibility(View.VISIBLE)
        } else {
            // Collapsed rows show only the due-tomorrow count, under the same rules as the
            // expanded branch, and hide it while the load has failed or is still in progress.
            resetToCollapsed()

            when {
                isLoadFailed -> {
                    setCountText("")
                }
                isLoading -> {
                    setCountText("")
                }
                tasksDueTomorrowCount == 0 -> {
                    setCountText("")
                }
                completedTasksDueTomorrowCount == tasksDueTomorrowCount -> {
                    setCountText("")
                }
                else -> {
                    val remainingDueTomorrow = tasksDueTomorrowCount - completedTasksDueTomorrowCount
                    setCountText(remainingDueTomorrow.toString())
                }
            }
        }

        // Listeners are replaced on every bind, so each click acts on the item most recently bound
        // to this recycled holder.
        profileRow.setOnClickListener {
            dispatchProfileClick(this, item, it)
        }
        tasksRow.setOnClickListener {
            dispatchTasksClick(this, item, it)
        }
        cardToday.setOnClickListener {
            dispatchDueTodayClick(this, item, it)
        }
        buttonDueTomorrow.setOnClickListener {
            dispatchDueTomorrowClick(this, item, it)
        }
        buttonOverdue.setOnClickListener {
            dispatchOverdueClick(this, item, it)
        }
        // Called on every bind, after the listeners are set, with the whole row view and its
        // position.
        choiceMode?.onItemClick(itemView, position)
    }

    /**
     * A non-negative order picks a colour from the formatter, and a negative one falls back to the
     * primary text colour. Initials are drawn on an oval sized by the icon dimension, with text
     * sized by the avatar dimension.
     */
    protected open fun loadPlaceholderAvatar(forename: String, surname: String, position: Int) {
        val formatter = UserNameFormatter()
        val colour = if (position >= 0) {
            formatter.getAvatarColor(position)
        } else {
            ContextCompat.getColor(itemView.context, ColorRes2.textPrimary)
        }

        val initials = formatter.getInitials(forename, surname)
        val textSize = itemView.context.resources.getDimensionPixelSize(DimenRes.avatarSize)
        val shape = OvalShapeProvider()
        val width = itemView.context.resources.getDimensionPixelSize(DimenRes.iconSize)
        val height = itemView.context.resources.getDimensionPixelSize(DimenRes.iconSize)
        val labelDrawable = LabelDrawable(
            text = initials,
            textSize = textSize,
            drawableShape = shape,
            backgroundColor = colour,
            width = width,
            height = height
        )

        studentAvatar.setImageDrawable(labelDrawable)

        GlideImageLoader(itemView.context).displayImage("", labelDrawable, studentAvatar, true, null)
    }

    /**
     * An empty string hides both the number and its label with INVISIBLE, so they keep their space
     * in the layout; any other text shows both.
     */
    protected open fun setCountText(count: String) {
        if (TextUtils.isEmpty(count)) {
            countText.text = ""
            countText.visibility = View.INVISIBLE
            countLabel.visibility = View.INVISIBLE
        } else {
            countText.text = count
            countText.visibility = View.VISIBLE
            countLabel.visibility = View.VISIBLE
        }
    }

    protected open fun setStudentName(name: CharSequence) {
        studentNameText.text = name
    }

    /**
     * Fixes the container to the collapsed height and hides every group and both buttons with
     * GONE, so they take no space. The arrow returns to 0 degrees and the bottom padding to the
     * collapsed value; expandItem reverses the height, arrow and padding.
     */
    protected open fun resetToCollapsed() {
        studentContainer.layoutParams.height =
            itemView.resources.getDimensionPixelSize(DimenRes.collapsedHeight)

        topGroup.visibility = View.GONE
        bottomGroup.visibility = View.GONE

        setLoadedGroupsVisibility(View.GONE)
        setProgressGroupsVisibility(View.GONE)

        setPrimaryButtonVisibility(View.GONE)
        setSecondaryButtonVisibility(View.GONE)

        expandArrow.rotation = 0f

        studentContainer.setPadding(
            studentContainer.paddingStart,
            studentContainer.paddingTop,
            studentContainer.paddingEnd,
            itemView.context.resources.getDimensionPixelSize(DimenRes.collapsedPaddingBottom)
        )
    }

    private fun setPrimaryButtonVisibility(visibility: Int) {
        buttonDueTomorrow.visibility = visibility
    }

    private fun setSecondaryButtonVisibility(visibility: Int) {
        buttonOverdue.visibility = visibility
    }

    /**
     * Applies one visibility to the loading, error, completed and loaded groups and to the
     * checkmark. It is called with GONE when collapsing and with INVISIBLE for a failed load.
     */
    private fun setLoadedGroupsVisibility(visibility: Int) {
        loadingGroup.visibility = visibility
        errorGroup.visibility = visibility

        checkmarkIcon.visibility = visibility

        completedGroup.visibility = visibility
        loadedGroup.visibility = visibility
    }

    /**
     * Applies one visibility to the progress, overdue, no-overdue and due-today groups, with GONE
     * when collapsing and INVISIBLE for a failed load.
     */
    private fun setProgressGroupsVisibility(visibility: Int) {
        groupProgress.visibility = visibility
        overdueGroup.visibility = visibility
        noOverdueGroup.visibility = visibility
        frameDueToday.visibility = visibility
    }

    /**
     * Animates only when the ring currently reads 0; any other value is treated as already shown,
     * and the ring jumps straight to the new percentage. Callers must pass a non-zero total.
     */
    protected open fun updateProgress(completedTasks: Int, totalTasks: Int) {
        if (progressBar.progress == 0) {
            // All tasks done: the ring animates from 1 to 100 in the complete colour, and a posted
            // runnable reveals the checkmark 800 ms later, matching the animation's duration.
            val progressAnimator: ValueAnimator = if (completedTasks == totalTasks) {
                ValueAnimator.ofFloat(1f, 100f).also {
                    progressBar.setIndicatorColor(
                        ContextCompat.getColor(itemView.context, ColorRes2.progressComplete))
                    progressBar.progress = 0
                    checkmarkIcon.visibility = View.INVISIBLE

                    progressBar.postDelayed(revealCheckmarkRunnable, 800)
                }
            } else {
                // Some tasks still open, for example 3 of 4: the ring animates from 0 to 75 in the
                // active colour with the checkmark hidden.
                ValueAnimator.ofFloat(
                    0f,
                    100f * completedTasks / totalTasks
                ).also {
                    progressBar.setIndicatorColor(
                        ContextCompat.getColor(itemView.context, ColorRes2.progressActive))
                    progressBar.progress = 0
                    checkmarkIcon.visibility = View.INVISIBLE
                }
            }

            with(progressAnimator) {
                // Each frame copies the animated value into the ring, and the animator is stored
                // so that the next bind can cancel it.
                duration = 800
                addUpdateListener { animation ->
                    updateProgressFromAnimation(this@StudentViewHolder, animation)
                }
                runningProgressAnimator = this
                start()
            }
        } else {
            // Without animation, 1 of 3 gives 33 after truncation, and completion shows the
            // checkmark at once.
            if (completedTasks == totalTasks) {
                progressBar.progress = 100
                progressBar.postInvalidate()
                checkmarkIcon.visibility = View.VISIBLE
            } else {
                progressBar.progress = (100f * completedTasks / totalTasks).toInt()
                progressBar.postInvalidate()
                checkmarkIcon.visibility = View.INVISIBLE
            }
        }

        // Always shows the raw fraction, such as "3/4", whichever branch ran.
        progressText.text = "$completedTasks/$totalTasks"
    }

    /**
     * Sets the overdue drawable and its description string; bindStudent calls this when the
     * overdue count is non-zero.
     */
    protected open fun showCompletedIcon() {
        overdueIcon.setImageDrawable(
            ContextCompat.getDrawable(itemView.context, ImageIds.overdueIcon)
        )
        overdueIcon.contentDescription =
            itemView.context.getString(RequestCodes.overdueDescription)
    }

    /**
     * Shows the loading content and progress text, hides the today frame, clears the count, and
     * writes placeholder zeros in white for the progress and overdue numbers. showTasksLoadedState
     * restores the primary text colour, which a recycled row needs after this.
     */
    protected open fun showTasksLoadingState() {
        loadingGroup.visibility = View.VISIBLE
        loadedGroup.visibility = View.INVISIBLE

        groupProgress.visibility = View.VISIBLE
        frameDueToday.visibility = View.INVISIBLE
        buttonDueTomorrow.visibility = View.VISIBLE

        countText.text = ""
        countText.visibility = View.INVISIBLE
        countLabel.visibility = View.INVISIBLE

        completedGroup.visibility = View.VISIBLE
        checkmarkIcon.visibility = View.INVISIBLE
        errorGroup.visibility = View.INVISIBLE

        progressText.text = "0/0"
        progressText.setTextColor(Color.WHITE)
        overdueGroup.visibility = View.INVISIBLE
        noOverdueGroup.visibility = View.VISIBLE
        overdueCount.text = "0"
        overdueCount.setTextColor(Color.WHITE)
    }

    /**
     * Lets the container wrap its content, rotates the arrow to 90 degrees and applies the
     * expanded bottom padding. The state methods called next decide which inner groups show.
     */
    protected open fun expandItem() {
        studentContainer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        topGroup.visibility = View.VISIBLE

        expandArrow.rotation = 90f

        bottomGroup.visibility =  View.VISIBLE
        studentContainer.setPadding(
            studentContainer.paddingStart,
            studentContainer.paddingTop,
            studentContainer.paddingEnd,
            itemView.context.resources.getDimensionPixelSize(DimenRes.expandedPaddingBottom)
        )
    }

    /**
     * Also sets progress to 0, so the next updateProgress on this row animates instead of jumping.
     */
    protected open fun resetProgress() {
        progressBar.progress = 0
        progressBar.postInvalidate()
        progressText.text = "0/0"
        checkmarkIcon.visibility = View.INVISIBLE
    }

    /**
     * Sets the no-overdue drawable and its description string; bindStudent calls this when the
     * overdue count is zero.
     */
    protected open fun showOverdueIcon() {
        overdueIcon.setImageDrawable(
            ContextCompat.getDrawable(itemView.context, ImageIds.noOverdueIcon)
        )
        overdueIcon.contentDescription =
            itemView.context.getString(RequestCodes.noOverdueDescription)
    }

    /**
     * Builds the same initials disc as loadPlaceholderAvatar but always colours it from the id,
     * even a negative one. The disc is set on the view first, then passed with the URI to the
     * image loader.
     */
    protected open fun loadAvatarFromUri(uri: String, forename: String, surname: String, id: Int) {
        val formatter = UserNameFormatter()
        val initials = formatter.getInitials(forename, surname)
        val textSize = itemView.context.resources.getDimensionPixelSize(DimenRes.avatarSize)
        val shape = OvalShapeProvider()
        val colour = formatter.getAvatarColor(id)
        val width = itemView.context.resources.getDimensionPixelSize(DimenRes.iconSize)
        val height = itemView.context.resources.getDimensionPixelSize(DimenRes.iconSize)
        val drawable = LabelDrawable(
            text = initials,
            textSize = textSize,
            drawableShape = shape,
            backgroundColor = colour,
            width = width,
            height = height
        )

        studentAvatar.setImageDrawable(drawable)

        GlideImageLoader(itemView.context).displayImage(uri, drawable, studentAvatar, true, null)
    }

    /**
     * Shows loadingGroup, which holds the progress text, and errorGroup, which holds the ring. It
     * hides loadedGroup, the completedGroup spinner and the no-overdue spinner. The primary text
     * colour replaces the white set during loading.
     */
    protected open fun showTasksLoadedState() {
        loadingGroup.visibility = View.VISIBLE
        loadedGroup.visibility = View.INVISIBLE

        groupProgress.visibility = View.VISIBLE
        frameDueToday.visibility = View.INVISIBLE
        buttonDueTomorrow.visibility = View.VISIBLE

        progressText.setTextColor(ContextCompat.getColor(itemView.context, ColorRes2.textPrimary))
        overdueCount.setTextColor(ContextCompat.getColor(itemView.context, ColorRes2.textPrimary))

        completedGroup.visibility = View.INVISIBLE
        errorGroup.visibility = View.VISIBLE

        noOverdueGroup.visibility = View.INVISIBLE
        overdueGroup.visibility = View.VISIBLE
    }

    /**
     * Hides all state and progress groups through the helpers, then re-shows only loadedGroup and
     * frameDueToday. The order matters, because calling the helpers afterwards would hide those
     * two again.
     */
    protected open fun showTasksFailedState() {
        countText.text = ""
        countText.visibility = View.INVISIBLE
        countLabel.visibility = View.INVISIBLE

        setLoadedGroupsVisibility(View.INVISIBLE)
        loadedGroup.visibility = View.VISIBLE

        setProgressGroupsVisibility(View.INVISIBLE)
        frameDueToday.visibility = View.VISIBLE
    }

    /**
     * Gets a listener from the profile factory at click time and runs it only if the result is a
     * View.OnClickListener; a null factory, a null result or any other type ignores the click. The
     * four dispatchers below follow the same rule with their own factories.
     */
    private fun dispatchProfileClick(holder: StudentViewHolder, item: ProfileListItem, view: View) {
        var clickListener: View.OnClickListener? = null
        holder.onProfileClickFactory?.let { factory ->
            factory.create(item)?.let { action ->
                if (action is View.OnClickListener) {
                    clickListener = action
                }
            }
        }
        clickListener?.run {
            onClick(view)
        }
    }

    private fun dispatchTasksClick(holder: StudentViewHolder, item: ProfileListItem, view: View) {
        var clickListener: View.OnClickListener? = null
        holder.onTasksClickFactory?.let { factory ->
            factory.create(item)?.let { action ->
                if (action is View.OnClickListener) {
                    clickListener = action
                }
            }
        }
        clickListener?.run {
            onClick(view)
        }
    }

    private fun dispatchDueTodayClick(holder: StudentViewHolder, item: ProfileListItem, view: View) {
        var clickListener: View.OnClickListener? = null
        holder.onDueTodayClickFactory?.let { factory ->
            factory.create(item)?.let { action ->
                if (action is View.OnClickListener) {
                    clickListener = action
                }
            }
        }
        clickListener?.run {
            onClick(view)
        }
    }

    private fun dispatchDueTomorrowClick(holder: StudentViewHolder, item: ProfileListItem, view: View) {
        var clickListener: View.OnClickListener? = null
        holder.onDueTomorrowClickFactory?.let { factory ->
            factory.create(item)?.let { action ->
                if (action is View.OnClickListener) {
                    clickListener = action
                }
            }
        }
        clickListener?.run {
            onClick(view)
        }
    }

    private fun dispatchOverdueClick(holder: StudentViewHolder, item: ProfileListItem, view: View) {
        var clickListener: View.OnClickListener? = null
        holder.onOverdueClickFactory?.let { factory ->
            factory.create(item)?.let { action ->
                if (action is View.OnClickListener) {
                    clickListener = action
                }
            }
        }
        clickListener?.run {
            onClick(view)
        }
    }

    /**
     * Runs from the posted runnable, unless bindStudent removes it first because the row was
     * rebound.
     */
    private fun revealCheckmark(holder: StudentViewHolder) {
        holder.checkmarkIcon.visibility = View.VISIBLE
    }

    /**
     * animatedValue is read as a Float, or 0 if it is not one, and then truncated, so 74.9 shows
     * as 74.
     */
    private fun updateProgressFromAnimation(holder: StudentViewHolder, animation: ValueAnimator) {
        val animatedFraction = animation.animatedValue as? Float ?: 0f
        holder.progressBar.progress = animatedFraction.toInt()
        holder.progressBar.postInvalidate()
    }
}
