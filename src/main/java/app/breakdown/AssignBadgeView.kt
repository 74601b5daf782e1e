/*
 * Drives a two-panel screen for awarding a badge to selected students. initViews inflates the
 * layout, caches each panel's views, starts both rings spinning and registers both panels with one
 * PanelFadeTransition. The caller then feeds data in through the interface methods: showBadge
 * fills names, counts and the layered icon; showBadges builds one adapter per list from the same
 * data; showBadgeItem patches a single row in both lists; and showItems turns per-item results
 * into the action button's state. showBehaviour moves between panels through the shared
 * transition, and updateRingPositions re-aligns the rings after layout; initViews must run first,
 * since everything else reads root and the cached views.
 */
package app.breakdown

import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseScreen
import app.constants.ErrorCodes
import app.constants.ItemIds
import app.constants.MenuItemIds
import app.constants.SettingIds
import app.constants.ViewIds
import app.kudos.AssignBadgeBehaviour
import app.kudos.args.AssignBadgeFragment
import app.kudos.items.AssignBadgeItemModel
import app.kudos.mapping.BadgeMapperImpl
import app.labels.AwardBadgesLabel
import app.transitions.PanelFadeTransition
import app.view.items.DetailItemType
import app.ui.listeners2.BackClickListener
import adapter2.FilterableAdapter
import com.priritec.kudos.ui.fragments.models.data.KudosAssignBadgeBehaviourPolicy
import com.priritec.kudos.ui.fragments.models.data.KudosAssignBadgeItem
import kudos.listeners.AddBadgeClickListener
import kudos.listeners.AssignBadgesClickListener
import kudos.listeners.NavigateBackClickListener
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.PluralRes
import uk.co.pelrevan.android.db.entities.Badge
import uk.co.pelrevan.android.ui.anim.ViewAnimable
import com.priritec.kudos.ui.widgets.RayImageView

/**
 * Implements app.kudos.AssignBadgeView on top of BaseScreen; each method reads the inherited
 * partial back as an AssignBadgeFragment, and most updates are skipped when that fragment is no
 * longer added.
 */
open class AssignBadgeView(partial: AssignBadgeFragment, inflater: LayoutInflater, container: ViewGroup?) : BaseScreen(partial, inflater, container), app.kudos.AssignBadgeView {

    /**
     * Assigned only in initViews, and only when the fragment's hostView is non-null; every method
     * that reads root.context or root's geometry needs that to have happened, or the lateinit
     * access throws.
     */
    override lateinit var root: View
    private var firstSection: View? = null
    private var firstScrollView: NestedScrollView? = null
    private var firstRing: RayImageView? = null
    private var firstAnchor: View? = null
    private var firstIcon: ImageView? = null
    private var firstNameText: TextView? = null
    private var firstDetailText: TextView? = null
    private var messageText: TextView? = null
    private var firstList: RecyclerView? = null
    private var firstButton: Button? = null
    private var secondSection: View? = null
    private var secondScrollView: NestedScrollView? = null
    private var secondRing: RayImageView? = null
    private var secondAnchor: View? = null
    private var secondDetailText: TextView? = null
    private var secondIcon: ImageView? = null
    private var secondList: RecyclerView? = null
    private var actionButton: Button? = null
    private var actionProgress: View? = null
    private var closeButton: ImageButton? = null
    /**
     * Set by createFirstAdapter and createSecondAdapter and searched by showBadgeItem; both stay
     * null until showBadges has run with the matching list present.
     */
    private var firstAdapter: FilterableAdapter? = null
    private var secondAdapter: FilterableAdapter? = null
    /**
     * Built once with the fragment; showBadge uses it to resolve the icon resource and showBadges
     * to turn raw data into row models.
     */
    private val badgeMapper = BadgeMapperImpl(partial = partial)
    /**
     * Holds the two panels registered in initViews; showBehaviour fades them in or out and
     * updateRingPositions hands it the root's bounds.
     */
    private val animationController: PanelFadeTransition = PanelFadeTransition()

    /**
     * Wires the add-badge and close buttons to listeners that hold the fragment; the action button
     * is wired separately each time showItems picks its state. Runs at the end of initViews, after
     * the buttons have been looked up.
     */
    private fun bindClicks(fragment: AssignBadgeFragment) {
        firstButton?.setOnClickListener(
                AddBadgeClickListener(
                        fragment = fragment
                )
        )
        closeButton?.setOnClickListener(
                BackClickListener(
                        fragment = fragment
                )
        )
    }

    /**
     * Creates the first list's adapter with the assignBadgeStudentRow layout and a DetailItemType
     * view-type provider, and stores it in firstAdapter so showBadgeItem can find rows later; each
     * call replaces the adapter stored before.
     */
    private fun createFirstAdapter(
        context: Context,
        models: List<AssignBadgeItemModel>
    ): RecyclerView.Adapter<*> {
        val adapter = FilterableAdapter(
                context, ErrorCodes.assignBadgeStudentRow, models
        )
        adapter.setViewTypeProvider(
                DetailItemType()
        )
        adapter.setItemModels(ArrayList())
        firstAdapter = adapter
        return adapter
    }

    /**
     * Same construction as createFirstAdapter for the second list, storing the result in
     * secondAdapter.
     */
    private fun createSecondAdapter(
        context: Context,
        models: List<AssignBadgeItemModel>
    ): RecyclerView.Adapter<*> {
        val adapter = FilterableAdapter(
                context, ErrorCodes.assignBadgeStudentRow, models
        )
        adapter.setViewTypeProvider(
                DetailItemType()
        )
        adapter.setItemModels(ArrayList())
        secondAdapter = adapter
        return adapter
    }

    /**
     * GONE takes the message out of the layout entirely, unlike the INVISIBLE used for the action
     * button and its progress view.
     */
    protected open fun hideMessage() {
        messageText?.visibility = View.GONE
    }

    /**
     * Only DEFAULT and ADD_BADGE_ACTIVATED change anything; any other state, or a fragment that is
     * no longer added, leaves the panels as they are.
     */
    override fun showBehaviour(state: AssignBadgeBehaviour, animate: Boolean) {
        val fragment = partial as AssignBadgeFragment
        if (fragment.isAdded) {
            when (state) {
                // Fades the panels back out through the shared transition; animate is passed
                // through, so the change can also happen instantly.
                AssignBadgeBehaviour.DEFAULT -> animationController.animateOut(
                        animate
                )
                AssignBadgeBehaviour.ADD_BADGE_ACTIVATED -> {
                    if (animate) {
                        // When animating, the second panel's icon pops in: both scale axes run
                        // from 0 to 1 together over 1000 ms with a bounce at the end. With animate
                        // false the icon's scale is left untouched.
                        secondIcon?.let {
                            val scaleXAnimator = ObjectAnimator.ofFloat(it, "scaleX", 0.0f, 1.0f)
                            scaleXAnimator.interpolator = BounceInterpolator()
                            val scaleYAnimator = ObjectAnimator.ofFloat(it, "scaleY", 0.0f, 1.0f)
                            scaleYAnimator.interpolator = BounceInterpolator()
                            val animatorSet = AnimatorSet()
                            animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
                            animatorSet.duration = 1000
                            animatorSet.start()
                        }
                    }
                    animationController.animateIn(
                            animate
                    )
                }
                else -> {
                }
            }
        }
    }

    /**
     * Finds the row whose model id matches the item in each adapter by a linear scan, lets that
     * model consume the new state and redraws only that position. Only the first match per adapter
     * is updated; a missing adapter or an unknown id changes nothing.
     */
    override fun showBadgeItem(kudosAssignBadgeItem: KudosAssignBadgeItem) {
        val fragment = partial as AssignBadgeFragment
        if (fragment.isAdded) {
            firstAdapter?.let {
                val count = it.itemCount
                for (i in 0 until count) {
                    // The cast throws ClassCastException if an adapter item is not an
                    // AssignBadgeItemModel.
                    val model = it.getItem(i) as AssignBadgeItemModel
                    if (model.id == kudosAssignBadgeItem.id) {
                        model.consume(
                                kudosAssignBadgeItem
                        )
                        it.notifyItemChanged(i)
                        break
                    }
                }
            }
            secondAdapter?.let {
                val count = it.itemCount
                for (i in 0 until count) {
                    val model = it.getItem(i) as AssignBadgeItemModel
                    if (model.id == kudosAssignBadgeItem.id) {
                        model.consume(
                                kudosAssignBadgeItem
                        )
                        it.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the fragment has no hostView; root then stays unset, and later calls that
     * read it throw.
     */
    override fun initViews() {
        val fragment = partial as AssignBadgeFragment
        val school = fragment.hostView
        if (school != null) {
            run {
                // Inflated with attachToRoot false, so the view comes back unattached and root is
                // not added to container here.
                root = layoutInflater.inflate(
                        ErrorCodes.assignBadgeLayout, container, false
                )
                firstSection = root.findViewById(ViewIds.badgeFirstSection)
                firstScrollView = firstSection?.findViewById(ViewIds.badgeFirstScroll) as NestedScrollView?
                firstRing = firstSection?.findViewById(ViewIds.badgeFirstRing) as RayImageView?
                firstAnchor = firstSection?.findViewById(ViewIds.badgeFirstAnchor)
                // Spins the ring about its own centre, with pivots at half its width and height,
                // one full turn every 30 seconds at constant speed, repeating until the view's
                // animation is cleared.
                val rotateAnimation = RotateAnimation(0.0f, 360.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f)
                rotateAnimation.duration = 30000L
                rotateAnimation.interpolator = LinearInterpolator()
                rotateAnimation.repeatCount = Animation.INFINITE
                firstRing?.startAnimation(rotateAnimation)
                firstIcon = firstSection?.findViewById(ViewIds.badgeFirstIcon) as ImageView?
                firstNameText = firstSection?.findViewById(ViewIds.badgeFirstName) as TextView?
                firstDetailText = firstSection?.findViewById(ViewIds.badgeFirstDetail) as TextView?
                messageText = firstSection?.findViewById(ViewIds.badgeMessage) as TextView?
                firstList = firstSection?.findViewById(ViewIds.badgeFirstList) as RecyclerView?
                firstList?.layoutManager = LinearLayoutManager(school.context)
                // With nested scrolling off, the list does not dispatch nested scroll events to
                // scrolling ancestors.
                firstList?.isNestedScrollingEnabled = false
                // Size is not fixed, so changes in item count can resize the list.
                firstList?.setHasFixedSize(false)
                val defaultItemAnimator = DefaultItemAnimator()
                // With change animations off, notifyItemChanged from showBadgeItem rebinds the row
                // in place instead of cross-fading old and new views.
                defaultItemAnimator.supportsChangeAnimations = false
                firstList?.itemAnimator = defaultItemAnimator
                firstButton = firstSection?.findViewById(ViewIds.awardBadgeButton) as Button?
            }
            // Repeats the first panel's setup for the second panel's own views, without name text
            // or message but with the action button and its progress view.
            run {
                secondSection = root.findViewById(ViewIds.badgeSecondSection)
                secondScrollView = secondSection?.findViewById(ViewIds.badgeSecondScroll) as NestedScrollView?
                secondRing = secondSection?.findViewById(ViewIds.badgeSecondRing) as RayImageView?
                secondAnchor = secondSection?.findViewById(ViewIds.badgeSecondAnchor)
                val rotateAnimation = RotateAnimation(0.0f, 360.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f)
                rotateAnimation.duration = 30000L
                rotateAnimation.interpolator = LinearInterpolator()
                rotateAnimation.repeatCount = Animation.INFINITE
                secondRing?.startAnimation(rotateAnimation)
                secondDetailText = secondSection?.findViewById(ViewIds.badgeSecondDetail) as TextView?
                secondIcon = secondSection?.findViewById(ViewIds.badgeSecondIcon) as ImageView?
                secondList = secondSection?.findViewById(ViewIds.badgeSecondList) as RecyclerView?
                secondList?.layoutManager = LinearLayoutManager(school.context)
                secondList?.isNestedScrollingEnabled = false
                secondList?.setHasFixedSize(false)
                val defaultItemAnimator = DefaultItemAnimator()
                defaultItemAnimator.supportsChangeAnimations = false
                secondList?.itemAnimator = defaultItemAnimator
                actionButton = secondSection?.findViewById(ViewIds.badgeActionButton) as Button?
                actionProgress = secondSection?.findViewById(ViewIds.badgeActionProgress)
            }
            closeButton = root.findViewById(ViewIds.badgeCloseButton) as ImageButton?
            firstSection?.let {
                // Each panel is registered under its section id, so animateIn and animateOut in
                // showBehaviour act on both panels.
                animationController.register(ViewIds.badgeFirstSection, ViewAnimable(view = it))
            }
            secondSection?.let {
                animationController.register(ViewIds.badgeSecondSection, ViewAnimable(view = it))
            }
            bindClicks(
                    fragment = fragment
            )
        }
    }

    /**
     * Disables and hides the action button; INVISIBLE rather than GONE keeps its space, so the
     * layout does not shift while the progress view shows.
     */
    protected open fun hideActionButton() {
        actionButton?.let {
            it.isEnabled = false
            it.visibility = View.INVISIBLE
        }
    }

    /**
     * Gives the transition the root's current bounds in its parent's coordinates, then repositions
     * both rings; the sizes and anchor y read here come from the last layout pass.
     */
    override fun updateRingPositions() {
        val rect = RectF(root.x, root.y, root.x + root.width, root.y + root.height)
        animationController.setBounds(
                rect
        )
        // Centre each ring vertically on its anchor view.
        run {
            // Falls back to 0 when the ring or its parent is missing or the parent is not a View;
            // a missing anchor likewise gives 0.
            val parentHeight: Int = (firstRing?.parent as? View)?.let { it.height } ?: 0
            val anchorY: Float = firstAnchor?.y ?: 0.0f
            val layoutParams = firstRing?.layoutParams
            val frameLayoutParams = layoutParams as? FrameLayout.LayoutParams
            if (frameLayoutParams != null) {
                // Example: anchor y 400 and parent height 600 give a top margin of 400 - 300 =
                // 100; integer division drops the half pixel for odd heights.
                frameLayoutParams.topMargin = anchorY.toInt() - parentHeight / 2
            }
            // Reassigning the params requests a new layout, which is what applies the changed
            // margin; when they are not FrameLayout params, the margin is left as it was.
            firstRing?.layoutParams = layoutParams
        }
        run {
            val parentHeight: Int = (secondRing?.parent as? View)?.let { it.height } ?: 0
            val anchorY: Float = secondAnchor?.y ?: 0.0f
            val layoutParams = secondRing?.layoutParams
            val frameLayoutParams = layoutParams as? FrameLayout.LayoutParams
            if (frameLayoutParams != null) {
                frameLayoutParams.topMargin = anchorY.toInt() - parentHeight / 2
            }
            secondRing?.layoutParams = layoutParams
        }
    }

    /**
     * Builds the first icon from three stacked layers, drawn in array order: a circle filled with
     * the badge color and sized to DimenRes.g on both axes, then the badge's icon, then the
     * badgeRing drawable on top. The second panel's icon always gets emptyBadgeIcon, whatever
     * color or icon is passed.
     */
    protected open fun setBadgeIcon(@ColorInt color: Int, @DrawableRes iconResId: Int) {
        val badgeDrawable = ShapeDrawable()
        badgeDrawable.shape = OvalShape()
        badgeDrawable.paint.color = color
        badgeDrawable.intrinsicWidth = root.context.resources.getDimensionPixelSize(DimenRes.g)
        badgeDrawable.intrinsicHeight = root.context.resources.getDimensionPixelSize(DimenRes.g)
        val ringDrawable = ContextCompat.getDrawable(root.context, MenuItemIds.badgeRing)
        val iconDrawable = ContextCompat.getDrawable(root.context, iconResId)
        val drawableArray = arrayOf(badgeDrawable, iconDrawable, ringDrawable)
        val layerDrawable = LayerDrawable(drawableArray)
        firstIcon?.setImageDrawable(layerDrawable)
        val emptyBadgeMenuIcon = ContextCompat.getDrawable(root.context, MenuItemIds.emptyBadgeIcon)
        secondIcon?.setImageDrawable(emptyBadgeMenuIcon)
    }

    protected open fun setMessageText(text: CharSequence) {
        messageText?.text = text
    }

    override fun setLoading(loading: Boolean) {
    }

    /**
     * Sets text, background and click listener together; showItems calls this whenever the result
     * state is try-again or done, so the listener is replaced, not added.
     */
    protected open fun setActionButton(text: CharSequence, @DrawableRes backgroundDrawableResId: Int, listener: View.OnClickListener) {
        actionButton?.text = text
        actionButton?.background = ContextCompat.getDrawable(root.context, backgroundDrawableResId)
        actionButton?.setOnClickListener(listener)
    }

    /**
     * Shows the result code as the host view's title; nothing happens when the fragment has no
     * hostView.
     */
    override fun showError(resultCode: String) {
        val fragment = partial as AssignBadgeFragment
        fragment.hostView?.setTitle(resultCode)
    }

    /**
     * Reduces per-item results to one of three button states. Failure wins only if it comes before
     * any unfinished item, because the loop stops at the first failed or unfinished entry.
     * Examples: [completed, failed] gives try-again; [unfinished, failed] gives progress;
     * [completed, completed] gives done; an empty list also gives done, since allCompleted starts
     * true.
     */
    override fun showItems(assignBadgeItems: List<KudosAssignBadgeItem>) {
        val fragment = partial as AssignBadgeFragment
        if (fragment.isAdded) {
            var hasFailed = false
            var allCompleted = true
            // Stops at the first failed or unfinished item.
            val iterator = assignBadgeItems.iterator()
            while (iterator.hasNext()) {
                val item: KudosAssignBadgeItem = iterator.next()
                if (item.isFailed) {
                    hasFailed = true
                    break
                }
                if (!item.isCompleted) {
                    allCompleted = false
                    break
                }
            }
            // Try-again state: the button is enabled and wired to AssignBadgesClickListener, with
            // the progress view hidden.
            if (hasFailed) {
                setActionButton(text = root.context.getString(
                        ItemIds.badgeTryAgain
                ),
                        backgroundDrawableResId = MenuItemIds.badgeTryAgainBackground,
                        listener = AssignBadgesClickListener(
                                fragment = fragment
                        )
                )
                enableButton()
                hideActionProgress()
            } else if (allCompleted) {
                // Done state: the button is enabled and wired to NavigateBackClickListener, with
                // the progress view hidden.
                setActionButton(text = root.context.getString(
                        ItemIds.badgeDone
                ),
                        backgroundDrawableResId = AppIconRes.badgeDoneBackground,
                        listener = NavigateBackClickListener(
                                fragment = fragment
                        )
                )
                enableButton()
                hideActionProgress()
            } else {
                hideActionButton()
                showActionProgress()
            }
        }
    }

    protected open fun setSecondaryText(text: CharSequence) {
        secondDetailText?.text = text
    }

    /**
     * Walks hostView, its background and that background's analytics, stopping quietly at the
     * first null, and passes a new AwardBadgesLabel to isHandled; the returned value is not used.
     */
    override fun hideContent() {
        val fragment = partial as AssignBadgeFragment
        fragment.hostView?.let {
            it.background?.let {
                it.analytics?.let {
                    it.isHandled(AwardBadgesLabel())
                }
            }
        }
    }

    protected open fun setNameText(text: CharSequence) {
        firstNameText?.text = text
    }

    /**
     * Does nothing if the fragment is detached or badge is null. Otherwise it fills the first
     * panel's name and count line, the layered icon and the second panel's sentence, which puts
     * the name in single quotes.
     */
    override fun showBadge(badge: Badge?, count: Int) {
        val fragment = partial as AssignBadgeFragment
        if (fragment.isAdded && badge != null) {
            setNameText(
                    text = badge.name
            )
            // getQuantityString gets no format arguments here, so count only selects the plural
            // form of selectedStudents and is not inserted into it.
            val countText = root.context.getString(ItemIds.badgeForStudents,                 root.context.resources.getQuantityString(PluralRes.selectedStudents, count))
            setDetailText(
                    text = countText
            )
            // An empty color becomes "#", which Color.parseColor rejects like any malformed value,
            // so both cases land in the catch and use ColorRes2.s instead.
            val color: Int = try {
                val colorString = if (badge.color.isNotEmpty()) badge.color else "#"
                Color.parseColor(colorString)
            } catch (exception: Exception) {
                ContextCompat.getColor(root.context, ColorRes2.s)
            }
            val iconResId: Int = badgeMapper.mapIcon(
                    resId = badge.icon
            )
            setBadgeIcon(
                    color = color,
                    iconResId = iconResId
            )
            val detailText = root.context.getString(
                    ItemIds.awardBadgeToStudents,
                    "'${badge.name}'",
                    root.context.resources.getQuantityString(PluralRes.selectedStudents, count)
            )
            setSecondaryText(
                    text = detailText
            )
        }
    }

    protected open fun setDetailText(text: CharSequence) {
        firstDetailText?.text = text
    }

    protected open fun hideActionProgress() {
        actionProgress?.visibility = View.INVISIBLE
    }

    protected open fun showMessage() {
        messageText?.visibility = View.VISIBLE
    }

    /**
     * Shows the limit message only when a limit is set and one more badge would exceed it.
     * Example: limit 3 with 3 assigned gives 4 > 3, so it shows; with 2 assigned, 3 > 3 is false,
     * so it is hidden. A null policy clears and hides the message.
     */
    override fun showBehaviourPolicy(policy: KudosAssignBadgeBehaviourPolicy?, animate: Boolean) {
        val fragment = partial as AssignBadgeFragment
        if (fragment.isAdded) {
            if (policy != null) {
                // badgesLimit is both the plural quantity and that string's format argument.
                val text = root.context.getString(ItemIds.badgeLimit, root.context.resources.getQuantityString(SettingIds.badgeCount, policy.badgesLimit, policy.badgesLimit))
                setMessageText(
                        text = text
                )
                if (policy.badgesLimitSet && (policy.badgesAssigned + 1) > policy.badgesLimit) showMessage() else hideMessage()
            } else {
                setMessageText(
                        text = ""
                )
                hideMessage()
            }
        }
    }

    /**
     * Maps data once per list and installs a new adapter on each list that exists, which also
     * replaces the adapter field that showBadgeItem searches. If a list view is missing, the
     * mapping still runs but the stored adapter keeps its old value.
     */
    override fun showBadges(data: List<*>, animate: Boolean) {
        val fragment = partial as AssignBadgeFragment
        if (fragment.isAdded) {
            val firstModels = badgeMapper.mapItems(
                    items = data
            )
            firstList?.let {
                val firstAdapter: RecyclerView.Adapter<*> = createFirstAdapter(
                        context = root.context,
                        models = firstModels
                )
                it.adapter = firstAdapter
            }
            val secondModels = badgeMapper.mapItems(
                    items = data
            )
            secondList?.let {
                val secondAdapter: RecyclerView.Adapter<*> = createSecondAdapter(
                        context = root.context,
                        models = secondModels
                )
                it.adapter = secondAdapter
            }
        }
    }

    /**
     * Counterpart of hideActionButton: re-enables the button and makes it visible again.
     */
    protected open fun enableButton() {
        actionButton?.let {
            it.isEnabled = true
            it.visibility = View.VISIBLE
        }
    }

    protected open fun showActionProgress() {
        actionProgress?.visibility = View.VISIBLE
    }
}
