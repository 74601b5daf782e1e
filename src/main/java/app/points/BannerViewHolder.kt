/*
 * Binds one leaderboard row from a ClassStudentLeaderboardModel. bind casts the item and hands it
 * to bindItem, which sets the focus state, avatar, full name, medal, points text, position and
 * click handling. The item style (COMBINED, POSITIVE or NEGATIVE) decides which points views are
 * filled, and isDisplayPointsState decides whether they show and where the medal is anchored. Each
 * protected open helper touches only one or two views, so a subclass can override one piece
 * without rewriting bindItem. Holders are recycled, so each bind sets the state in both branches
 * and does not rely on the previous row.
 */
package app.points

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import adapter.ItemAction as Action
import adapter.ItemFactory
import app.constants.ItemIds
import app.constants.MenuItemIds
import app.constants.SettingIds
import app.constants.ViewIds
import app.format.NameFormatter
import app.format.UserNameFormatter
import app.kudos.items.ClassStudentLeaderboardModel
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.ui.listener.ChoiceMode
import app.ui.messages.GlideImageLoader
import ui.viewholders2.ItemViewHolder
import uk.co.pelrevan.android.db.entities.User

/**
 * clickProvider may be null, and then taps on the row do nothing.
 */
open class BannerViewHolder(itemView: View, private val clickProvider: ItemFactory?) :
    ItemViewHolder(itemView) {
    private val rootLayout: ConstraintLayout
    private val positionText: TextView
    private val avatarView: ImageView
    private val nameView: TextView
    private val medalView: ImageView
    private val positivePointsView: TextView
    private val positiveIcon: ImageView
    private val negativePointsView: TextView
    private val totalPointsView: TextView
    private val pointsLabelView: TextView
    /**
     * One UserNameFormatter per holder, reused on every bind to build the full name from a
     * temporary User.
     */
    private val nameFormatter: NameFormatter

    init {
        rootLayout = itemView.findViewById<View>(ViewIds.root) as ConstraintLayout
        positionText = itemView.findViewById<View>(ViewIds.position) as TextView
        avatarView = itemView.findViewById<View>(ViewIds.avatar) as ImageView
        nameView = itemView.findViewById<View>(ViewIds.name) as TextView
        medalView = itemView.findViewById<View>(ViewIds.medal) as ImageView
        positivePointsView = itemView.findViewById<View>(ViewIds.positivePoints) as TextView
        positiveIcon = itemView.findViewById<View>(ViewIds.positiveIcon) as ImageView
        negativePointsView = itemView.findViewById<View>(ViewIds.negativePoints) as TextView
        totalPointsView = itemView.findViewById<View>(ViewIds.points) as TextView
        pointsLabelView = itemView.findViewById<View>(ViewIds.pointsLabel) as TextView
        nameFormatter = UserNameFormatter()
    }

    /**
     * Pins the medal's end edge (ConstraintSet side 7, END) to the root's end, so the medal sits
     * at the row's trailing edge; bindItem uses this when points are hidden. Cloning the current
     * layout first keeps every other constraint as it was.
     */
    protected open fun constrainToStart() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(rootLayout)
        constraintSet.connect(
            ViewIds.medal, 7,
            ViewIds.root, 7
        )
        constraintSet.applyTo(rootLayout)
    }

    /**
     * Pins the medal's end (side 7) to the start (side 6) of the total points view, so the medal
     * sits just before the points when they are shown.
     */
    protected open fun constrainToEnd() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(rootLayout)
        constraintSet.connect(
            ViewIds.medal, 7,
            ViewIds.points, 6
        )
        constraintSet.applyTo(rootLayout)
    }

    protected open fun setPositiveText(text: CharSequence?) {
        positivePointsView.text = text
    }

    /**
     * background is a drawable resource id, resolved against the item view's context.
     */
    protected open fun setPositiveBackground(background: Int) {
        val drawable = ContextCompat.getDrawable(
            itemView.context,
            background
        )
        positivePointsView.background = drawable
    }

    protected fun showPositiveViews() {
        positivePointsView.visibility = View.VISIBLE
        positiveIcon.visibility = View.VISIBLE
        pointsLabelView.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE keeps the views' space, so constraints that point at them still hold;
     * hideAllPoints uses GONE to remove them from layout instead.
     */
    protected fun hidePositiveViews() {
        positivePointsView.visibility = View.INVISIBLE
        positiveIcon.visibility = View.INVISIBLE
    }

    /**
     * Shows the negative count but hides the label, so the label never appears next to the
     * negative view alone.
     */
    protected fun showNegativeOnly() {
        negativePointsView.visibility = View.VISIBLE
        pointsLabelView.visibility = View.INVISIBLE
    }

    protected fun showTotalPoints() {
        totalPointsView.visibility = View.VISIBLE
        pointsLabelView.visibility = View.VISIBLE
    }

    /**
     * GONE takes every points view and the label out of the layout, leaving room for the name when
     * points are turned off.
     */
    protected open fun hideAllPoints() {
        pointsLabelView.visibility = View.GONE
        negativePointsView.visibility = View.GONE
        totalPointsView.visibility = View.GONE
        positivePointsView.visibility = View.GONE
        positiveIcon.visibility = View.GONE
    }

    protected open fun setPointsLabel(text: CharSequence?) {
        pointsLabelView.text = text
    }

    protected open fun setNameText(text: CharSequence?) {
        nameView.text = text
    }

    protected open fun setTotalText(text: CharSequence?) {
        totalPointsView.text = text
    }

    protected fun hideNegativeViews() {
        negativePointsView.visibility = View.INVISIBLE
    }

    protected fun showMedal() {
        medalView.visibility = View.VISIBLE
    }

    protected fun hideMedal() {
        medalView.visibility = View.INVISIBLE
    }

    protected open fun setPositionText(position: CharSequence?) {
        positionText.text = position
    }

    protected fun setMedalIcon(medalId: Int) {
        val drawable = ContextCompat.getDrawable(
            itemView.context,
            medalId
        )
        medalView.setImageDrawable(drawable)
    }

    /**
     * Loads the URI into avatarView through GlideImageLoader and passes the default avatar
     * resource along with it.
     */
    protected fun loadAvatar(avatar: String) {
        GlideImageLoader(itemView.context).displayImage(
            avatar,
            AppIconRes.defaultAvatar,
            avatarView,
            true, null
        )
    }

    protected fun showDefaultAvatar() {
        avatarView.setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context,
                AppIconRes.defaultAvatar
            )
        )
    }

    /**
     * Focused rows set the root's activated state, which state-aware backgrounds can react to.
     */
    protected open fun activate() {
        rootLayout.isActivated = true
    }

    protected open fun deactivate() {
        rootLayout.isActivated = false
    }

    /**
     * Any item that is not a ClassStudentLeaderboardModel, null included, makes this cast throw.
     */
    override fun bind(item: Any?, position: Int, itemClickListener: ChoiceMode?) {
        bindItem(item as ClassStudentLeaderboardModel, position, itemClickListener)
    }

    open fun bindItem(item: ClassStudentLeaderboardModel, position: Int, itemClickListener: ChoiceMode?) {
        // Both branches run so a recycled row never keeps the previous item's focus.
        if (item.isFocused) {
            activate()
        } else {
            deactivate()
        }
        // A null avatar becomes an empty string, which falls through to the default avatar.
        val avatarUri = item.getAvatar()?.toString() ?: ""
        if (!TextUtils.isEmpty(avatarUri)) {
            loadAvatar(avatarUri)
        } else {
            showDefaultAvatar()
        }
        // The temporary User carries only forename and surname, just enough for nameFormatter to
        // build the full name.
        val user = User()
        user.forename = item.getForename()
        user.surname = item.getSurname()
        val name = nameFormatter.getFullName(user)
        setNameText(name)
        val displayPoints: Boolean = item.isDisplayPointsState
        // The anchor must match the points visibility chosen below: the medal sits next to the
        // points when they show and at the row's end when they don't.
        if (displayPoints) {
            constrainToEnd()
        } else {
            constrainToStart()
        }
        // Assigned in every style branch and used afterwards to pick the label's plural form; it
        // holds the total, the positive count or the negative count depending on the style.
        val totalPoints: Int
        when (item.itemStyle) {
            ClassStudentLeaderboardModel.LeaderboardItemStyle.COMBINED -> {
                totalPoints = item.getTotalPoints()
                // Display is capped at ±999: 1200 shows the over-limit string, -1500 the
                // under-limit string, 42 shows "42".
                if (totalPoints > 999) {
                    setTotalText(itemView.context.getString(ItemIds.pointsOverLimit))
                } else {
                    if (totalPoints < -999) {
                        setTotalText(itemView.context.getString(ItemIds.pointsUnderLimit))
                    } else {
                        setTotalText(totalPoints.toString())
                    }
                }
                val positivePoints: Int = item.getPositivePoints()
                val negativePoints: Int = item.getNegativePoints()
                if (displayPoints) {
                    // Either count above zero shows only the total. When both are zero or less,
                    // the total and positive views hide and the negative view shows without the
                    // label.
                    if (positivePoints > 0 || negativePoints > 0) {
                        showTotalPoints()
                        hidePositiveViews()
                        hideNegativeViews()
                    } else {
                        hideTotalViews()
                        hidePositiveViews()
                        showNegativeOnly()
                    }
                } else {
                    hideAllPoints()
                }
                // Medals appear only with positive points above zero. For example, position 2 with
                // 5 points shows the silver medal and "#2", position 4 hides the medal but still
                // shows "#4", and a row with no positive points gets a blank position.
                if (positivePoints > 0) {
                    val position: Int = item.leaderboardPosition
                    when (position) {
                        1 -> {
                            showMedal()
                            setMedalIcon(MenuItemIds.goldMedal)
                        }
                        2 -> {
                            showMedal()
                            setMedalIcon(MenuItemIds.silverMedal)
                        }
                        3 -> {
                            showMedal()
                            setMedalIcon(MenuItemIds.bronzeMedal)
                        }
                        else -> {
                            hideMedal()
                        }
                    }
                    setPositionText("#$position")
                } else {
                    hideMedal()
                    setPositionText("")
                }
            }
            // POSITIVE style shows the positive count in positivePointsView on the positive badge.
            // Only the upper cap applies, the medal is always hidden and the position always
            // shows.
            ClassStudentLeaderboardModel.LeaderboardItemStyle.POSITIVE -> {
                totalPoints = item.getPositivePoints()
                if (totalPoints > 999) {
                    setPositiveText(itemView.context.getString(ItemIds.pointsOverLimit))
                } else {
                    setPositiveText(totalPoints.toString())
                }
                setPositiveBackground(MenuItemIds.positiveBadge)
                if (displayPoints) {
                    showPositiveViews()
                    hideNegativeViews()
                } else {
                    hideAllPoints()
                }
                hideMedal()
                setPositionText("#" + item.leaderboardPosition)
            }
            // NEGATIVE style reuses positivePointsView with the negative badge. A count above 999
            // shows the under-limit string, a count above zero gets a minus sign (7 shows "-7"),
            // and zero shows "0".
            ClassStudentLeaderboardModel.LeaderboardItemStyle.NEGATIVE -> {
                totalPoints = item.getNegativePoints()
                if (totalPoints > 999) {
                    setPositiveText(itemView.context.getString(ItemIds.pointsUnderLimit))
                } else {
                    if (totalPoints > 0) {
                        setPositiveText("-$totalPoints")
                    } else {
                        setPositiveText(totalPoints.toString())
                    }
                }
                setPositiveBackground(MenuItemIds.negativeBadge)
                if (displayPoints) {
                    showPositiveViews()
                    hideNegativeViews()
                } else {
                    hideAllPoints()
                }
                hideMedal()
                setPositionText("#" + item.leaderboardPosition)
            }
        }
        // The plural form is chosen by totalPoints under the locale's plural rules, so the label
        // agrees with the count used by the active style; for example, 1 point picks the "one"
        // form in English.
        val label = SpannableStringBuilder()
        val points = itemView.context.resources.getQuantityString(SettingIds.pointsLabel, totalPoints)
        label.append(points)
        label.setSpan(RelativeSizeSpan(.5f), 0, points.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        label.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    itemView.context,
                    ColorRes2.pointsLabel
                )
            ), 0, points.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setPointsLabel(label.toString())
        // Each bind installs a new listener that replaces the recycled row's old one. The action
        // is created from this item at tap time and runs only if it is a View.OnClickListener; a
        // null provider or any other action type does nothing.
        itemView.setOnClickListener { view ->
            val action: Action? = clickProvider?.create(item)
            if (action is View.OnClickListener) {
                (action as View.OnClickListener).onClick(view)
            }
        }
    }

    /**
     * INVISIBLE rather than GONE, so the total's space and the constraints tied to it stay in
     * place.
     */
    protected fun hideTotalViews() {
        totalPointsView.visibility = View.INVISIBLE
    }
}
