/*
 * Builds a student's card and fills it in: it inflates a layout, binds its views, and shows the
 * student's avatar, positive and negative point totals, full name, leaderboard place, badge count
 * and a points summary. buildContent must run first, because it assigns root and every view field
 * that the other methods write to. showStudent then reads a KudosClassStudent and passes text
 * through the open setter and hide methods, which subclasses can override. setButtonsVisibility
 * decides which point counters and footer buttons are shown and enabled, from the host's user type
 * and two flags. Errors go to the host's schoolView through a TokenExpiryHandler.
 */
package app.breakdown

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import app.base.BaseScreen
import app.constants.ErrorCodes
import app.constants.ItemIds
import app.constants.MenuItemIds
import app.constants.RequestCodes
import app.constants.SettingIds
import app.constants.ViewIds
import app.format.ErrorHandler
import app.format.UserNameFormatter
import app.format.DateFormats
import app.format.TokenExpiryHandler
import app.format.resolveColor
import app.kudos.StudentProfileView
import app.kudos.args.HostFragment
import app.labels.StudentProfileTeacherLabel
import app.points.PointsCalculator
import app.ui.messages.GlideImageLoader
import app.shape.OvalShapeProvider
import app.shape.LabelDrawable
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import app.navigation4.ColorRes
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import kudos.listeners.AssignReasonsClickListener
import kudos.listeners.KudosReasonsClickListener
import kudos.listeners.KudosPointsBreakdownClickListener
import kudos.listeners.LeaderboardClickListener
import kudos.listeners.KudosBadgesBreakdownClickListener
import kudos.listeners.KudosBadgesClickListener
import kudos.listeners.PullToRefreshListener
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

/**
 * Every method casts partial to HostFragment, so a host of any other type throws
 * ClassCastException at the first such cast.
 */
abstract class StudentCardView(
    partial: HostFragment,
    inflater: LayoutInflater,
    container: ViewGroup?
) : BaseScreen(partial, inflater, container), StudentProfileView {

    /**
     * Inflates the card layout and binds its views.
     * Does nothing when the host has no account view.
     */
    override fun buildContent() {
        // When accountView is null nothing is inflated, so the lateinit root stays unset, and any
        // later method that reads root throws UninitializedPropertyAccessException.
        val activity = partial as HostFragment
        if (activity.accountView != null) {
            // View
            root = layoutInflater.inflate(
                ErrorCodes.studentCard,
                container, false
            )
            // Views
            scrollView = root.findViewById<View>(ViewIds.scrollView) as? NestedScrollView
            // The colour is resolved against the inflated root's own theme, so this step has to
            // follow the inflate.
            val backgroundColor = resolveColor(
                root.context.theme, root.context,
                ColorRes.screenBackground
            )
            scrollView?.setBackgroundColor(backgroundColor)

            // The layout is only stored here, and getSwipeRefreshLayout reads it back, so the
            // colour scheme below and the refresh listener in setClickListeners both depend on
            // this call coming first.
            setSwipeRefresh(root.findViewById(ViewIds.swipeRefresh))
            // The four colours cycle in the refresh spinner, and the primary colour is listed
            // twice.
            getSwipeRefreshLayout()?.setColorSchemeResources(
                ColorRes2.refreshPrimary, ColorRes2.refreshPrimary,
                ColorRes2.refreshSecondary, ColorRes2.refreshTertiary
            )
            summaryView = root.findViewById(ViewIds.summary)
            positivePointsView = root.findViewById(ViewIds.positivePoints)
            // The point counters and their dividers start GONE, and setButtonsVisibility makes
            // them VISIBLE once a student is shown.
            positivePointsView?.visibility = View.GONE
            positiveDivider = root.findViewById(ViewIds.positiveDivider)
            positiveDivider?.visibility = View.GONE
            avatarView = root.findViewById(ViewIds.avatar)
            avatarSpinner = root.findViewById(ViewIds.avatarSpinner)
            // The pivot is the view's own centre (0.5 of its width and height), so the spinner
            // turns in place. It makes one full turn every 30000 ms at a constant speed, and a
            // repeatCount of -1 makes it repeat without end, because nothing in this class stops
            // it.
            val rotate: RotateAnimation = RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            rotate.duration = 30000
            rotate.interpolator = LinearInterpolator()
            rotate.repeatCount = -1
            avatarSpinner?.startAnimation(rotate)
            negativePointsView = root.findViewById(ViewIds.negativePoints)
            negativePointsView?.visibility = View.GONE
            negativeDivider = root.findViewById(ViewIds.negativeDivider)
            negativeDivider?.visibility = View.GONE
            nameView = root.findViewById(ViewIds.name)
            positiveButton = root.findViewById(ViewIds.positiveButton)
            // The icon is put on the start side of the text at its intrinsic size, and the same
            // pattern is used for reasonsView and breakdownBadgesView.
            positiveButton?.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    root.context,
                    MenuItemIds.positiveButtonIcon
                ), null, null, null
            )
            reasonsView = root.findViewById(ViewIds.reasons)
            reasonsView?.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    root.context,
                    MenuItemIds.reasonsIcon
                ), null, null, null
            )
            leaderboardView = root.findViewById(ViewIds.leaderboard)
            dividerView = root.findViewById(ViewIds.divider)
            breakdownBadgesView = root.findViewById(ViewIds.breakdownBadges)
            breakdownBadgesView?.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    root.context,
                    MenuItemIds.breakdownBadgesIcon
                ), null, null, null
            )
            badgesView = root.findViewById(ViewIds.badges)
            footerView = root.findViewById(ViewIds.footer)
            assignButton = root.findViewById(ViewIds.assignButton)
            // The footer buttons take their icon in the top slot, so the icon sits above the
            // label.
            assignButton?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(
                    root.context, MenuItemIds.assignIcon
                ), null, null
            )
            // All three footer buttons start GONE, and setButtonsVisibility shows them only while
            // the footer itself is VISIBLE.
            assignButton?.setVisibility(View.GONE)
            reasonsButton = root.findViewById(ViewIds.reasonsButton)
            reasonsButton?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(
                    root.context, MenuItemIds.reasonsButtonIcon
                ), null, null
            )
            reasonsButton?.setVisibility(View.GONE)
            badgesButton = root.findViewById(ViewIds.badgesButton)
            badgesButton?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(
                    root.context, MenuItemIds.badgesButtonIcon
                ), null, null
            )
            badgesButton?.setVisibility(View.GONE)
            // Listeners are attached last, after every view field they target has been looked up,
            // and a view that was not found gets no listener.
            setClickListeners(activity)
        }
    }

    override fun showError(resultCode: String) {
        // When schoolView is null the error is dropped without any feedback. Otherwise the result
        // code becomes the title and is also handed to the error handler.
        val schoolView = (partial as HostFragment).schoolView
        if (schoolView != null) {
            schoolView.setTitle(resultCode)
            errorHandler.handleError(schoolView, resultCode)
        }
    }

    override fun showStudent(
        kudosClassStudent: KudosClassStudent?,
        position: Int,
        currentUser: Boolean,
        readOnlyUser: Boolean,
        staffUser: Boolean
    ) {
        // Nothing is updated once the host is detached or when no student is given, so the card
        // keeps whatever it showed before.
        if (!(partial as HostFragment).isAdded || kudosClassStudent == null) {
            return
        }
        val child = kudosClassStudent
        // A null avatar becomes an empty string, which sends control to the initials-only
        // placeholder path.
        val url: String = child.avatar?.toString() ?: ""
        if (!TextUtils.isEmpty(url)) {
            loadAvatarImage(url, child.forename, child.surname, position)
        } else {
            loadAvatarPlaceholder(child.forename, child.surname, position)
        }
        val posPoints: Int = child.totalPositivePoints
        // Totals above 999 are shown as the pointsLimitExceeded string: 1000 shows that string,
        // while 999 shows "999". Only the display text is capped, because the raw totals still go
        // to the summary at the end.
        if (posPoints > 999) {
            setPositivePoints(root.context.getString(ItemIds.pointsLimitExceeded))
        } else {
            setPositivePoints(Integer.toString(posPoints))
        }
        val negPoints: Int = child.totalNegativePoints
        if (negPoints > 999) {
            setNegativePoints(root.context.getString(ItemIds.pointsLimitExceeded))
        } else {
            setNegativePoints(Integer.toString(negPoints))
        }
        // A temporary User carries the two name parts so that UserNameFormatter.getFullName can
        // build the displayed name.
        val userChild: User = User()
        userChild.forename = child.forename
        userChild.surname = child.surname
        setNameText(UserNameFormatter().getFullName(userChild))
        val leaderboardPosition: Int = child.leaderboardPosition
        // A position of 0 or less hides the leaderboard line. For position 3, "3" is at index 0, spanStart
        // is 1, and the ordinal suffix from index 1 onward is shrunk to 75% and raised as a
        // superscript.
        if (leaderboardPosition > 0) {
            val builder: SpannableStringBuilder = SpannableStringBuilder()
            builder.append(leaderboardPosition.toString())
            val spanStart: Int = builder.length
            val pos: String = DateFormats.getOrdinalSuffix(leaderboardPosition)
            builder.append(pos)
            // Both spans cover only the suffix, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended
            // later at either edge outside the styling.
            builder.setSpan(
                RelativeSizeSpan(0.75f), spanStart, spanStart + pos.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                SuperscriptSpan(), spanStart, spanStart + pos.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setLeaderboardText(builder)
        } else {
            hideLeaderboard()
        }
        // currentUser is passed as hideCardItems, so on the signed-in user's own card the point
        // counters and the reasons and assign buttons are hidden.
        setButtonsVisibility(currentUser, readOnlyUser)
        val badges: Int = child.badgesCount
        // A count of 0 or less hides the badge label with INVISIBLE, which keeps its space in the
        // layout.
        if (badges > 0) {
            setBadges(Integer.toString(badges))
        } else {
            hideBadges()
        }
        // wow is true only with positive points, so a medal can show only when the student has
        // some. The summary number comes from pointsHelper using the uncapped totals and
        // currentUser, and the leaderboard position chooses the medal.
        setPointsSummary(posPoints > 0, pointsHelper.calculate(posPoints, negPoints, currentUser), leaderboardPosition)
    }

    /**
     * Loading state is ignored on this card.
     */
    override fun setLoading(isLoading: Boolean) {}
    override fun getSwipeRefreshLayout(): SwitchableSwipeRefreshLayout? {
        return swipeRefresh
    }

    /**
     * Saved state is forwarded to accountView only when both the view and the bundle exist, and
     * otherwise it is skipped.
     */
    override fun restoreState(extras: Bundle?) {
        val schoolView = (partial as HostFragment).accountView
        if (schoolView != null && extras != null) {
            schoolView.restoreState(extras)
        }
    }

    /**
     * No view is hidden here. Instead, a new StudentProfileTeacherLabel is passed to isHandled on
     * accountView's background analytics, and a null at any link of the chain skips the call.
     */
    override fun hideContent() {
        val schoolView = (partial as HostFragment).accountView
        schoolView?.getBackground()?.getAnalytics()?.isHandled(StudentProfileTeacherLabel())
    }

    protected open fun setNameText(text: CharSequence) {
        nameView?.text = text
    }

    protected open fun setPositivePoints(text: CharSequence) {
        positivePointsView?.text = text
    }

    protected open fun setNegativePoints(text: CharSequence) {
        negativePointsView?.text = text
    }

    /**
     * Example for points 12: "  12" puts the bold "12" at indices 2–3, and spanStart moves to 4.
     * The word " points" then covers indices 4–10, made smaller and white. The quantity string
     * picks its singular or plural form from points.
     */
    protected open fun setPointsSummary(wow: Boolean, points: Int, leaderboardPosition: Int) {
        val builder: SpannableStringBuilder = SpannableStringBuilder()
        // The ImageSpan below covers index 0, so the medal replaces the first space, and the
        // second space keeps it apart from the number.
        builder.append("  ")
        var spanStart: Int = builder.length
        val pts: String = points.toString()
        builder.append(pts)
        builder.setSpan(StyleSpan(Typeface.BOLD), spanStart, spanStart + pts.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanStart = builder.length
        val word: String = " " + root.context.resources.getQuantityString(SettingIds.points, points)
        builder.append(word)
        // spanStart was moved to the end of the number, so these spans start at the space before the word
        // and cover only the word.
        builder.setSpan(RelativeSizeSpan(0.75f), spanStart, spanStart + word.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(Color.WHITE), spanStart, spanStart + word.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Only places 1, 2 and 3 with wow set get a medal. Any other position, or a drawable
        // lookup that returns null, leaves plain text.
        var drawable: Drawable? = null
        if (wow) {
            if (leaderboardPosition == 1) {
                drawable = AppCompatResources.getDrawable(root.context, MenuItemIds.firstPlaceIcon)
            } else if (leaderboardPosition == 2) {
                drawable = AppCompatResources.getDrawable(root.context, MenuItemIds.secondPlaceIcon)
            } else if (leaderboardPosition == 3) {
                drawable = AppCompatResources.getDrawable(root.context, MenuItemIds.thirdPlaceIcon)
            }
        }
        if (drawable != null) {
            // The icon is square, and both sides come from placeIconSize.
            drawable.setBounds(
                0, 0,
                root.context.resources.getDimensionPixelSize(RequestCodes.placeIconSize),
                root.context.resources.getDimensionPixelSize(RequestCodes.placeIconSize)
            )
            // The medal's bottom rests on the text baseline.
            builder.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        setSummary(builder)
    }

    /**
     * Setting the summary also makes it visible, because no method in this class hides it again.
     */
    protected open fun setSummary(text: CharSequence) {
        summaryView?.text = text
        summaryView?.visibility = View.VISIBLE
    }

    protected open fun setLeaderboardText(text: CharSequence) {
        leaderboardView?.text = text
        leaderboardView?.visibility = View.VISIBLE
    }

    protected open fun setBadges(number: CharSequence) {
        badgesView?.text = number
        badgesView?.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE rather than GONE, so the surrounding layout does not shift when the leaderboard
     * line is missing.
     */
    protected open fun hideLeaderboard() {
        leaderboardView?.visibility = View.INVISIBLE
    }

    protected open fun hideBadges() {
        badgesView?.visibility = View.INVISIBLE
    }

    /**
     * Shows the initials placeholder, then loads the avatar from the given address into it.
     */
    protected fun loadAvatarImage(
        avatar: String,
        forename: String,
        surname: String,
        position: Int
    ) {
        // The field is copied to a local so that the null check holds for the whole block.
        val view = avatarView
        if (view != null) {
            val userNameFormatter: UserNameFormatter = UserNameFormatter()
            val name: String = userNameFormatter.getInitials(forename, surname)
            val size: Int = root.context.resources.getDimensionPixelSize(DimenRes.avatarTextSize)
            val shapeProvider: OvalShapeProvider = OvalShapeProvider()
            val color: Int = userNameFormatter.getAvatarColor(position)
            val width: Int = root.context.resources.getDimensionPixelSize(DimenRes.avatarSize)
            val height: Int = root.context.resources.getDimensionPixelSize(DimenRes.avatarSize)
            // The placeholder draws the initials on an oval, with a background colour chosen by
            // list position. It is set right away so the view shows something before the loader
            // finishes, and it is also handed to the loader.
            val placeholder: LabelDrawable = LabelDrawable(
                name, width = width,
                height = height, textSize = size,
                drawableShape = shapeProvider,
                backgroundColor = color
            )
            view.setImageDrawable(placeholder)
            GlideImageLoader(root.context).displayImage(
                avatar, placeholder,
                view, true, null
            )
        }
    }

    /**
     * This builds the same initials placeholder as loadAvatarImage, but passes an empty address to
     * the loader.
     */
    protected fun loadAvatarPlaceholder(
        forename: String, surname: String,
        position: Int
    ) {
        val view = avatarView
        if (view != null) {
            val userNameFormatter: UserNameFormatter = UserNameFormatter()
            val name: String = userNameFormatter.getInitials(forename, surname)
            val size: Int = root.context.resources.getDimensionPixelSize(DimenRes.avatarTextSize)
            val shapeProvider: OvalShapeProvider = OvalShapeProvider()
            val color: Int = userNameFormatter.getAvatarColor(position)
            val width: Int = root.context.resources.getDimensionPixelSize(DimenRes.avatarSize)
            val height: Int = root.context.resources.getDimensionPixelSize(DimenRes.avatarSize)
            val placeholder: LabelDrawable = LabelDrawable(
                name, width = width,
                height = height, textSize = size,
                drawableShape = shapeProvider,
                backgroundColor = color
            )
            view.setImageDrawable(placeholder)
            GlideImageLoader(root.context).displayImage(
                "", placeholder,
                view, true, null
            )
        }
    }

    /**
     * Overriding this without storing the value would leave getSwipeRefreshLayout returning null,
     * and then the refresh colours and the pull-to-refresh listener would never be set.
     */
    open fun setSwipeRefresh(swipeRefresh: SwitchableSwipeRefreshLayout?) {
        this.swipeRefresh = swipeRefresh
    }

    /**
     * These accessors give subclasses the private views: getDetailTextView returns the leaderboard
     * line, not a separate detail view.
     */
    protected fun getDetailTextView(): TextView? {
        return leaderboardView
    }

    protected fun getDivider(): View? {
        return dividerView
    }

    protected fun getReasonsTextView(): TextView? {
        return reasonsView
    }

    protected fun getFooter(): View? {
        return footerView
    }

    // The parts of the card that a quieter card hides.
    protected fun headerView(): View? = dividerView

    /**
     * The details part of the card is the leaderboard line.
     */
    protected fun detailsView(): View? = leaderboardView

    protected fun badgeView(): View? = badgesView

    /**
     * The function and the field share a name. Without parentheses, footerView inside the body
     * refers to the property, so this returns the footer view and does not call itself.
     */
    protected fun footerView(): View? = footerView

    /**
     * This is an empty hook for subclasses, and nothing in this class calls it.
     */
    protected open fun showSubtitle(sequence: CharSequence?) {
    }

    /**
     * This is an empty hook for subclasses, and nothing in this class calls it.
     */
    protected open fun refreshDetails() {
    }

    /**
     * The steps run in order, and each later step overrides the earlier ones. For an employee
     * viewing someone else's card with readonly false, the counters are visible and enabled.
     * readonly then disables them and removes reasons and assign, but leaves the badges button.
     * hideCardItems finally removes the counters, their dividers, reasons and assign.
     */
    protected open fun setButtonsVisibility(hideCardItems: Boolean, readonly: Boolean) {
        positivePointsView?.visibility = View.VISIBLE
        positiveDivider?.visibility = View.VISIBLE
        negativePointsView?.visibility = View.VISIBLE
        negativeDivider?.visibility = View.VISIBLE
        val user = (partial as HostFragment).getUser()
        // Only the EMPLOYEE reduced type can tap the point counters, and a null user falls into
        // the disabled branch.
        if (user?.reducedType == UserType.EMPLOYEE) {
            positivePointsView?.setEnabled(true)
            negativePointsView?.setEnabled(true)
        } else {
            positivePointsView?.setEnabled(false)
            negativePointsView?.setEnabled(false)
        }
        // If the footer is not visible, the three buttons keep their earlier state, which is GONE
        // from buildContent.
        if (footerView?.visibility == View.VISIBLE) {
            reasonsButton?.visibility = View.VISIBLE
            assignButton?.visibility = View.VISIBLE
            badgesButton?.visibility = View.VISIBLE
        }
        if (readonly) {
            positivePointsView?.setEnabled(false)
            negativePointsView?.setEnabled(false)
            reasonsButton?.visibility = View.GONE
            assignButton?.visibility = View.GONE
        }
        if (hideCardItems) {
            positivePointsView?.setVisibility(View.GONE)
            positivePointsView?.setEnabled(false)
            positiveDivider?.setVisibility(View.GONE)
            negativePointsView?.setVisibility(View.GONE)
            negativePointsView?.setEnabled(false)
            negativeDivider?.setVisibility(View.GONE)
            reasonsButton?.setVisibility(View.GONE)
            assignButton?.setVisibility(View.GONE)
        }
    }

    /**
     * The positive counter and the assign button share AssignReasonsClickListener, and the
     * negative counter and the reasons button share KudosReasonsClickListener. reasonsView opens
     * LeaderboardClickListener. Each listener is given the host.
     */
    private fun setClickListeners(activity: HostFragment) {
        getSwipeRefreshLayout()?.setOnRefreshListener(PullToRefreshListener(activity))
        positivePointsView?.setOnClickListener(AssignReasonsClickListener(activity))
        negativePointsView?.setOnClickListener(
            KudosReasonsClickListener(activity)
        )
        positiveButton?.setOnClickListener(
            KudosPointsBreakdownClickListener(activity)
        )
        reasonsView?.setOnClickListener(LeaderboardClickListener(activity))
        breakdownBadgesView?.setOnClickListener(
            KudosBadgesBreakdownClickListener(activity)
        )
        assignButton?.setOnClickListener(AssignReasonsClickListener(activity))
        reasonsButton?.setOnClickListener(
            KudosReasonsClickListener(activity)
        )
        badgesButton?.setOnClickListener(KudosBadgesClickListener(activity))
    }

    // views
    private var scrollView: NestedScrollView? = null
    /**
     * Every view field is nullable and every write goes through a safe call, so a view missing
     * from the layout is skipped without an error.
     */
    private var swipeRefresh: SwitchableSwipeRefreshLayout? = null
    private var summaryView: TextView? = null
    private var avatarView: ImageView? = null
    private var avatarSpinner: ImageView? = null
    private var positivePointsView: TextView? = null
    private var positiveDivider: View? = null
    private var negativePointsView: TextView? = null
    private var negativeDivider: View? = null
    private var nameView: TextView? = null
    private var positiveButton: TextView? = null
    private var reasonsView: TextView? = null
    private var leaderboardView: TextView? = null
    private var badgesView: TextView? = null
    private var breakdownBadgesView: TextView? = null
    private var dividerView: View? = null

    // Footer views
    private var footerView: View? = null
    private var assignButton: TextView? = null
    private var reasonsButton: TextView? = null
    private var badgesButton: TextView? = null

    /**
     * The inflated card layout.
     */
    override lateinit var root: View
    /**
     * Turns the positive and negative totals, together with the current-user flag, into the number
     * shown in the summary.
     */
    private val pointsHelper: PointsCalculator = PointsCalculator()
    /**
     * Receives the host's schoolView together with the result code from showError.
     */
    private val errorHandler: ErrorHandler = TokenExpiryHandler()
}
