/*
 * Drives the assign-points screen: it inflates a layout holding a primary panel and a second
 * panel. The primary panel has a points stepper, an expandable reason/date/lookup panel and a
 * student list; the second panel shows results with its own list. It then updates both panels as
 * the presenter calls the AssignPointsView methods. bindViews has to run first, since it sets
 * root, finds every view, starts the rotating ray animations, registers both panels with the
 * PanelSlideTransition and wires listeners that forward taps and text edits to the fragment and
 * its presenter. Most update methods check partial.isAdded and do nothing once the fragment is
 * detached. The expand panel slides by animating its FrameLayout top margin between the anchor's
 * height and zero, while showBehaviour swaps the two panels through the transition helper.
 */
package app.breakdown

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.priritec.kudos.ui.fragments.models.data.KudosAssignPointsBehaviourPolicy
import com.priritec.kudos.ui.fragments.models.data.KudosAssignPointsItem
import uk.co.pelrevan.android.db.entities.KudosLookup
import uk.co.pelrevan.android.ui.anim.ViewAnimable
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.intents.BottomSheetFragmentIntent
import com.priritec.kudos.ui.widgets.RayImageView
import app.ui.actions.SelectWritebackAction
import adapter2.FilterableAdapter
import app.navigation2.BottomSheetArgs
import app.base.BaseScreen
import app.constants.ErrorCodes
import app.constants.ItemIds
import app.constants.MenuItemIds
import app.constants.RequestCodes
import app.constants.SettingIds
import app.constants.ViewIds
import app.kudos.AssignPointsBehaviour
import app.kudos.AssignPointsView
import fragmentargs.DatePickerRangeLimiter
import androidx.core.content.ContextCompat as DrawableResolver
import app.format.resolveColor
import app.kudos.args.KudosPagedFragment
import app.kudos.items.AssignPointsItemModel
import adapter.ItemFactory
import kudos.listeners.AddKudosClickListener
import kudos.listeners.AssignPointsClickListener
import kudos.listeners.CloseClickListener
import kudos.listeners.DatePickerClickListener
import kudos.listeners.HideKeyboardClickListener
import kudos.listeners.KeyboardDoneEditorActionListener
import kudos.listeners.NextPageClickListener
import kudos.listeners.PresenterCallClickListener
import kudos.listeners.PreviousStudentClickListener
import kudos.listeners.SecondaryClickListener
import kudos.listeners.ToggleStudentsClickListener
import kudos.listeners.WritebackToggleListener
import app.kudos.mapping.FeedFilter
import mapping.KudosFeedFilter
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.PluralRes
import app.kudos.sheets.SelectWritebackActivityAction
import app.kudos.sheets.SelectWritebackStatusAction
import app.transitions.PanelSlideTransition
import app.ui.listeners2.BackClickListener
import app.view.items.SummaryItemType
import watchers.TextWatcherAdapter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * Screen object built for a KudosPagedFragment; the fragment's presenter pushes state in through
 * the AssignPointsView overrides, and user input flows back out through the listeners attached in
 * bindClickListeners.
 */
open class KudosAssignPointsView(
    partial: KudosPagedFragment,
    inflater: LayoutInflater,
    container: ViewGroup?
) : BaseScreen(partial, inflater, container), AssignPointsView {

    /**
     * Reads partial back as the fragment type so presenter, activity and navigator calls are
     * reachable; the cast is evaluated again on every access rather than stored.
     */
    private val kudosHost: KudosPagedFragment get() = partial as KudosPagedFragment

    /**
     * Splits the student list by flag in showStudents, deciding which rows go to the primary list
     * and which to the second panel.
     */
    private val lookupPartitioner: FeedFilter = KudosFeedFilter(kudosHost)
    /**
     * Shared transition state: bindViews registers both panels with it, updateLayoutMargins gives
     * it the root's bounds, and showBehaviour calls animateIn or animateOut.
     */
    private val animationHelper: PanelSlideTransition = PanelSlideTransition()

    /**
     * Every view field starts null and is filled only by bindViews; access goes through ?. so a
     * view absent from the layout is skipped, apart from the !! reads in showDefaultLayout and
     * showPanelLayout.
     */
    private var primaryPanel: View? = null
    private var primaryActionView: View? = null
    private var primaryAnchor: View? = null
    private var primaryHeader: TextView? = null
    private var primarySubtitle: TextView? = null
    private var subtractButton: ImageButton? = null
    private var pointsInput: EditText? = null
    private var addButton: ImageButton? = null
    private var primaryIcon: ImageView? = null
    private var primaryLabel: TextView? = null
    private var primaryBadge: ImageView? = null
    private var primaryCountText: TextView? = null
    private var primaryStatusText: TextView? = null
    private var summaryLabel: TextView? = null
    private var summaryValue: TextView? = null
    private var summaryDivider: View? = null
    private var errorText: TextView? = null
    private var infoRow: View? = null
    private var infoText: TextView? = null
    private var expandPanelRow: View? = null
    private var expandTitle: TextView? = null
    private var expandDate: TextView? = null
    private var expandHint: TextView? = null
    private var expandValidationText: TextView? = null
    private var expandDivider: View? = null
    private var expandInputLayout: TextInputLayout? = null
    private var expandInput: EditText? = null
    private var expandConfirmButton: Button? = null
    private var expandSwitch: SwitchCompat? = null
    private var expandSwitchLabel: TextView? = null
    /**
     * Shown while the reason field (expandInput) has focus, in place of expandPanelRow; see
     * onPointsFocusChanged.
     */
    private var pointsFocusView: View? = null
    /**
     * Spinning background whose top margin updateLayoutMargins recomputes so it centres on
     * primaryRowOne.
     */
    private var primaryRays: RayImageView? = null
    private var primaryRow: View? = null
    /**
     * primaryRowOne and primaryRowTwo are looked up with the same id in bindViews, so both name
     * one view: its y feeds the ray margin, and its constraints are rewritten by the two layout
     * methods.
     */
    private var primaryRowOne: View? = null
    private var primaryRowTwo: View? = null
    private var primaryRowThree: View? = null
    private var primaryList: RecyclerView? = null

    private var secondPanel: View? = null
    private var secondPanelAnchor: View? = null
    private var secondPanelRays: RayImageView? = null
    private var secondPanelBadge: ImageView? = null
    private var secondPanelCountLabel: TextView? = null
    private var secondPanelIcon: ImageView? = null
    private var secondPanelStatusIcon: ImageView? = null
    private var secondPanelDetail: TextView? = null
    private var actionButton: Button? = null
    private var actionLayout: View? = null
    private var secondPanelList: RecyclerView? = null

    private var closeButton: ImageButton? = null

    /**
     * Kept so showPointsItem can find and refresh a single row by id; showStudents replaces both
     * adapters with new ones on each call.
     */
    private var primaryAdapter: FilterableAdapter? = null
    private var secondaryAdapter: FilterableAdapter? = null
    private var primaryScroll: NestedScrollView? = null
    private var secondPanelScroll: NestedScrollView? = null
    /**
     * Watcher on the reason field; it is attached once in bindClickListeners and kept only as a
     * reference.
     */
    private var expandInputWatcher: TextWatcher? = null
    /**
     * Clamping watcher for the points field; it is created in bindClickListeners but only attached
     * to pointsInput by setPointsText, so edits are not clamped or forwarded until the presenter
     * has set the points text once.
     */
    private var pointsLimitWatcher: TextWatcher? = null
    /**
     * The field shares its name with the expandPanel(animate) method; the method moves this view
     * by changing its FrameLayout top margin.
     */
    private var expandPanel: ViewGroup? = null

    /**
     * Assigned only inside bindViews when the fragment has a kudos activity; reading it before
     * then throws UninitializedPropertyAccessException.
     */
    override lateinit var root: View

    /**
     * Routes each interactive view to a listener object built with the fragment, so the listeners
     * act on the fragment and its presenter; it must run after the view fields are filled.
     */
    private fun bindClickListeners(fragment: KudosPagedFragment) {
        primaryActionView?.setOnClickListener(HideKeyboardClickListener(fragment))
        subtractButton?.setOnClickListener(NextPageClickListener(fragment))
        addButton?.setOnClickListener(PreviousStudentClickListener(fragment))
        summaryLabel?.setOnClickListener(SecondaryClickListener(fragment))
        summaryValue?.setOnClickListener(SecondaryClickListener(fragment))
        expandTitle?.setOnClickListener(DatePickerClickListener(fragment))
        expandDate?.setOnClickListener(DatePickerClickListener(fragment))
        expandHint?.setOnClickListener(PresenterCallClickListener(fragment))
        expandValidationText?.setOnClickListener(PresenterCallClickListener(fragment))
        infoText?.setOnClickListener(ToggleStudentsClickListener(fragment))
        expandConfirmButton?.setOnClickListener(AddKudosClickListener(fragment))
        actionButton?.setOnClickListener(CloseClickListener(fragment))
        // Every edit of the reason field is pushed to the presenter as its full text through
        // PointsTextWatcher.
        val commentWatcher = PointsTextWatcher(fragment)
        expandInputWatcher = commentWatcher
        expandInput?.addTextChangedListener(commentWatcher)
        // Focus on the reason field swaps expandPanelRow out for pointsFocusView; losing focus,
        // for example via hideKeyboardAndFocus, swaps them back.
        expandInput?.setOnFocusChangeListener(View.OnFocusChangeListener { view, hasFocus ->
            onPointsFocusChanged(view, hasFocus)
        })
        // Clamps typed points to the range 1..99 before telling the presenter: typing "150"
        // rewrites the field to "99", shows a short snackbar and sends updatePoints(99, true,
        // false); typing "0" gives 1. Clearing the field parses "" and throws, so the presenter
        // keeps its last value.
        pointsLimitWatcher = object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    try {
                        var parseInt =
                            editable.toString().toInt()
                        if (parseInt >= 100) {
                            // The listener is removed around setText so that rewriting the field
                            // does not re-enter afterTextChanged; it is added back right after.
                            pointsInput?.removeTextChangedListener(this)
                            pointsInput?.setText(99.toString())
                            // setText leaves the cursor at the start, so it is moved to the end to
                            // let typing continue after the clamped number.
                            pointsInput?.setSelection(pointsInput?.text?.length ?: 0)
                            pointsInput?.addTextChangedListener(this)
                            // -1 is Snackbar.LENGTH_SHORT.
                            Snackbar.make(
                                root,
                                ItemIds.pointsOutOfRange,
                                -1
                            ).show()
                            // The clamped number, not the typed one, is what reaches the presenter
                            // below.
                            parseInt = 99
                        } else if (parseInt <= 0) {
                            pointsInput?.removeTextChangedListener(this)
                            pointsInput?.setText(1.toString())
                            pointsInput?.setSelection(pointsInput?.text?.length ?: 0)
                            pointsInput?.addTextChangedListener(this)
                            Snackbar.make(
                                root,
                                ItemIds.pointsOutOfRange,
                                -1
                            ).show()
                            parseInt = 1
                        }

                        // Only valid, in-range values reach this call, and in-range typing such as
                        // "42" passes through unchanged.
                        fragment.presenter.updatePoints(parseInt, true, false)
                    } catch (e: NumberFormatException) {
                        // Non-numeric input is ignored
                    }
                }
            }
        }
        // The keyboard's done action on the points field is handled by the host fragment's
        // listener.
        pointsInput?.setOnEditorActionListener(KeyboardDoneEditorActionListener(kudosHost))
        closeButton?.setOnClickListener(BackClickListener(fragment))
    }

    /**
     * Toggles the reason row against the focus placeholder; the two are kept opposite so only one
     * takes space at a time.
     */
    private fun onPointsFocusChanged(screen: View, hasFocus: Boolean) {
        if (hasFocus) {
            expandPanelRow?.visibility = View.GONE
            pointsFocusView?.visibility = View.VISIBLE
        } else {
            expandPanelRow?.visibility = View.VISIBLE
            pointsFocusView?.visibility = View.GONE
        }
    }

    /**
     * Reveals the expand panel. Animated, it starts at a top margin equal to the anchor's height
     * (0 if the anchor is missing) and moves to 1 over 300 ms, then snaps to 0 when the animation
     * ends. For example, with an anchor 480 px tall, the margin goes 480 to 1, then 0. Without
     * animation the margin is set to 0 at once; nothing happens if the fragment is detached.
     */
    protected open fun expandPanel(animate: Boolean) {
        if (partial.isAdded) {
            //1. Set visibility
            expandPanel?.visibility = View.VISIBLE

            //2. Get frame layout params
            val frameLp =
                expandPanel?.layoutParams as? FrameLayout.LayoutParams
            //Get distance from top container
            val distanceToTop =
                primaryAnchor?.height ?: 0

            if (animate) {
                // The start margin is set here and applied by the assignment after va.start(), so
                // the panel begins at the anchor's bottom before the first frame arrives.
                frameLp?.topMargin = distanceToTop

                //3. Animate revealing the panel
                val va =
                    ValueAnimator.ofInt(distanceToTop, 1)
                va.duration = 300
                va.interpolator = AccelerateDecelerateInterpolator()
                va.addUpdateListener { animation -> applyExpandFrame(animation) }
                va.addListener(
                    object : AnimatorListenerAdapter() {
                        // The end callback can arrive after the fragment has been detached, so it
                        // checks isAdded again before touching layout params.
                        override fun onAnimationEnd(animation: Animator) {
                            if (partial.isAdded) {
                                val currentLp =
                                    expandPanel?.layoutParams as? FrameLayout.LayoutParams
                                currentLp?.topMargin = 0
                                expandPanel?.layoutParams = frameLp
                            }
                        }
                    })
                va.start()
            } else {
                frameLp?.topMargin = 0
            }

            // Runs for both branches: with animation it applies the start margin, without it the
            // final zero margin.
            expandPanel?.layoutParams = frameLp
        }
    }

    /**
     * Per-frame update for expandPanel: copies the animated Int into the top margin, using 0 if
     * the value is not an Int, and re-assigns the params so the layout is redone.
     */
    private fun applyExpandFrame(animation: ValueAnimator) {
        if (partial.isAdded) {
            if (root.context != null) {
                val offset =
                    animation.animatedValue as? Int
                val frameLp =
                    expandPanel?.layoutParams as? FrameLayout.LayoutParams
                frameLp?.topMargin = offset ?: 0
                expandPanel?.layoutParams = frameLp
            }
        }
    }

    /**
     * Hides the expand panel. Animated, the top margin runs from 1 to the anchor's height over 300
     * ms and the panel turns GONE when it ends, keeping that margin for the next reveal. Without
     * animation it goes GONE immediately with the margin set to the anchor's height.
     */
    protected open fun collapsePanel(animate: Boolean) {
        if (partial.isAdded) {
            val frameLp =
                expandPanel?.layoutParams as? FrameLayout.LayoutParams
            val distanceToTop =
                primaryAnchor?.height ?: 0

            if (animate) {
                // This margin is applied at the end of the method; the first animation frame then
                // replaces it with the animator's start value of 1.
                frameLp?.topMargin = distanceToTop

                //Animate hiding the panel
                val va =
                    ValueAnimator.ofInt(1, distanceToTop)
                va.duration = 300
                va.interpolator = AccelerateDecelerateInterpolator()
                va.addUpdateListener { animation -> applyCollapseFrame(animation) }
                va.addListener(
                    object : AnimatorListenerAdapter() {
                        // The panel turns GONE only after sliding down, so it stays visible during
                        // the motion; isAdded is checked because the callback may fire after
                        // detachment.
                        override fun onAnimationEnd(animation: Animator) {
                            if (partial.isAdded) {
                                val currentLp =
                                    expandPanel?.layoutParams as? FrameLayout.LayoutParams
                                expandPanel?.visibility =
                                    View.GONE
                                currentLp?.topMargin = distanceToTop
                                expandPanel?.layoutParams = frameLp
                            }
                        }
                    })
                va.start()
            } else {
                expandPanel?.visibility = View.GONE
                frameLp?.topMargin = distanceToTop
            }

            expandPanel?.layoutParams = frameLp
        }
    }

    /**
     * Per-frame update for collapsePanel; it does the same margin copy as applyExpandFrame, using
     * 0 if the animated value is not an Int.
     */
    private fun applyCollapseFrame(animation: ValueAnimator) {
        if (partial.isAdded) {
            if (root.context != null) {
                val offset =
                    animation.animatedValue as? Int
                val frameLp =
                    expandPanel?.layoutParams as? FrameLayout.LayoutParams
                frameLp?.topMargin = offset ?: 0
                expandPanel?.layoutParams = frameLp
            }
        }
    }

    /**
     * Builds the primary list's adapter over the given items with SummaryItemType as view-type
     * provider and an empty factory list, and keeps it in primaryAdapter so showPointsItem can
     * search it later.
     */
    private fun createPrimaryAdapter(context: Context, students: List<Any>): RecyclerView.Adapter<*> {
        val filterAdapter =
            FilterableAdapter(context, ErrorCodes.assignPointsItem, students)
        filterAdapter.setViewTypeProvider(SummaryItemType())
        filterAdapter.setItemModels(arrayListOf<ItemFactory>())
        primaryAdapter = filterAdapter

        return filterAdapter
    }

    /**
     * Same construction as createPrimaryAdapter, stored as secondaryAdapter for the second panel's
     * list.
     */
    private fun createSecondaryAdapter(context: Context, students: List<Any>): RecyclerView.Adapter<*> {
        val filterAdapter =
            FilterableAdapter(context, ErrorCodes.assignPointsItem, students)
        filterAdapter.setViewTypeProvider(SummaryItemType())
        filterAdapter.setItemModels(arrayListOf<ItemFactory>())
        secondaryAdapter = filterAdapter
        return filterAdapter
    }

    /**
     * Recomputes the geometry after layout: the transition helper gets the root's rectangle in
     * parent coordinates, and each ray image gets a top margin that centres it on its row. The
     * margin is the row's y minus half the ray parent's height; for example, a row at y=400 in a
     * 300 px parent gives 400 - 150 = 250.
     */
    override fun updateLayoutMargins() {
        val bounds =
            RectF(root.x, root.y, root.x + root.width, root.y + root.height)
        animationHelper.setBounds(bounds)

        // Falls back to 0 when the rays view or its parent is missing, which leaves the margin
        // equal to the row's y.
        val parentHeight = (primaryRays?.parent as? View)?.height ?: 0
        val rowOffset =
            primaryRowOne?.y ?: 0f
        val rayPanelLp =
            primaryRays?.layoutParams
        (rayPanelLp as? FrameLayout.LayoutParams)?.topMargin = rowOffset.toInt() - parentHeight / 2
        primaryRays?.layoutParams = rayPanelLp

        // The same centring is applied to the second panel's rays, using secondPanelAnchor as the
        // reference row.
        val secondParentHeight = (secondPanelRays?.parent as? View)?.height ?: 0
        val secondOffset =
            secondPanelAnchor?.y ?: 0f
        val secondRaysLp =
            secondPanelRays?.layoutParams
        (secondRaysLp as? FrameLayout.LayoutParams)?.topMargin = secondOffset.toInt() - secondParentHeight / 2
        secondPanelRays?.layoutParams = secondRaysLp
    }

    /**
     * Inflates the layout and wires the screen, but only when the fragment has a kudos activity;
     * otherwise root stays unset and no views or listeners exist. Views inside the panels are
     * found under primaryPanel or secondPanel, so a missing panel leaves all of its children null.
     */
    override fun bindViews() {
        kudosHost.getKudosActivity()?.let { school ->
            root = layoutInflater.inflate(ErrorCodes.assignPointsScreen, container, false)

            primaryPanel = root.findViewById(ViewIds.primaryPanel)
            primaryAnchor = root.findViewById(ViewIds.primaryAnchor)
            primaryScroll = primaryPanel?.findViewById(ViewIds.primaryScroll)
            primaryRays = primaryPanel?.findViewById(ViewIds.primaryRays)

            primaryRowOne = primaryPanel?.findViewById(ViewIds.primaryMiddleRow)

            // One full turn about the view's centre every 30 seconds, linear and repeating without
            // end, gives a slow, constant spin.
            val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotate.duration = 30000
            rotate.interpolator = LinearInterpolator()
            rotate.repeatCount = Animation.INFINITE

            primaryRays?.startAnimation(rotate)

            primaryActionView = primaryPanel?.findViewById(ViewIds.primaryAction)

            primaryIcon = primaryPanel?.findViewById(ViewIds.primaryIcon)

            primaryHeader = primaryPanel?.findViewById(ViewIds.primaryHeader)
            primarySubtitle = primaryPanel?.findViewById(ViewIds.primarySubtitle)

            subtractButton = primaryPanel?.findViewById(ViewIds.subtractButton)
            pointsInput = primaryPanel?.findViewById(ViewIds.pointsInput)
            addButton = primaryPanel?.findViewById(ViewIds.addButton)

            primaryRow = primaryPanel?.findViewById(ViewIds.primaryRow)

            primaryRowTwo = primaryPanel?.findViewById(ViewIds.primaryMiddleRow)
            primaryRowThree = primaryPanel?.findViewById(ViewIds.primaryBottomRow)

            primaryLabel = primaryPanel?.findViewById(ViewIds.primaryLabel)

            primaryBadge = primaryPanel?.findViewById(ViewIds.primaryBadge)

            primaryCountText = primaryPanel?.findViewById(ViewIds.primaryCount)
            primaryStatusText = primaryPanel?.findViewById(ViewIds.primaryStatus)

            summaryLabel = primaryPanel?.findViewById(ViewIds.summaryLabel)
            summaryValue = primaryPanel?.findViewById(ViewIds.summaryValue)

            summaryDivider = primaryPanel?.findViewById(ViewIds.summaryDivider)

            errorText = primaryPanel?.findViewById(ViewIds.errorText)

            primaryList = primaryPanel?.findViewById(ViewIds.primaryList)
            // Nested scrolling is turned off so the list scrolls with its enclosing
            // NestedScrollView instead of on its own.
            primaryList?.layoutManager = LinearLayoutManager(school.context)
            primaryList?.isNestedScrollingEnabled = false
            primaryList?.setHasFixedSize(false)
            val primaryAnimator: SimpleItemAnimator = DefaultItemAnimator()
            // With change animations off, the notifyItemChanged calls in showPointsItem rebind the
            // row in place instead of cross-fading it.
            primaryAnimator.setSupportsChangeAnimations(false)
            primaryList?.itemAnimator = primaryAnimator

            //Expand panel
            expandPanel = primaryPanel?.findViewById(ViewIds.expandPanel)

            expandPanelRow = expandPanel?.findViewById(ViewIds.expandPanelRow)

            expandTitle =
                expandPanel?.findViewById(ViewIds.expandTitle)
            expandDate = expandPanel?.findViewById(ViewIds.expandDate)
            expandHint = expandPanel?.findViewById(ViewIds.expandHint)
            expandValidationText =
                expandPanel?.findViewById(ViewIds.expandValidation)
            expandDivider =
                expandPanel?.findViewById(ViewIds.expandDivider)
            expandInputLayout =
                expandPanel?.findViewById(ViewIds.expandInputLayout)
            expandInput = expandPanel?.findViewById(ViewIds.expandInput)
            // Assigning the array replaces any filters already on the field. The maximum length
            // comes from an integer resource (ToolbarIds.commentMaxLength names an id, 0x7f0a104b).
            expandInput?.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(
                    root.resources.getInteger(uk.co.pelrevan.android.R.integer.kudos_comment_max_length)
                )
            )
            expandSwitch = expandPanel?.findViewById(ViewIds.expandSwitch)
            expandSwitchLabel =
                expandPanel?.findViewById(ViewIds.expandSwitchLabel)
            // The writeback label starts hidden; setSwitchOn and setSwitchOff show and hide it
            // together with the switch state.
            expandSwitchLabel?.visibility = View.GONE

            //Focus view
            pointsFocusView = primaryPanel?.findViewById(ViewIds.pointsFocus)

            //Info panel
            infoRow = primaryPanel?.findViewById(ViewIds.infoRow)
            infoText = primaryPanel?.findViewById(ViewIds.infoText)
            // The icon span below covers only index 0, so the first space is drawn as the icon and
            // the second stays as a gap before the message; if the drawable cannot be loaded, the
            // text just keeps both spaces.
            val b = SpannableStringBuilder()
            // The leading spaces make room for the icon span
            b.append("  ")
            b.append(root.context.getString(ItemIds.infoMessage))
            val infoIcon: Drawable? =
                DrawableResolver.getDrawable(root.context, MenuItemIds.infoIcon)
            if (infoIcon != null) {
                // ImageSpan sizes itself from the drawable's bounds, so the icon is forced to a
                // square of the infoIconSize dimension.
                infoIcon.setBounds(
                    0,
                    0,
                    root.context.resources.getDimensionPixelSize(RequestCodes.infoIconSize),
                    root.context.resources.getDimensionPixelSize(RequestCodes.infoIconSize)
                )
                // 0 is DynamicDrawableSpan.ALIGN_BOTTOM.
                val imageSpan = ImageSpan(infoIcon, 0)
                b.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            infoText?.text = b

            expandConfirmButton =
                primaryPanel?.findViewById(ViewIds.expandConfirmButton)

            secondPanel = root.findViewById(ViewIds.secondPanel)
            secondPanelScroll =
                secondPanel?.findViewById(ViewIds.secondPanelScroll)
            secondPanelIcon = secondPanel?.findViewById(ViewIds.secondPanelIcon)
            secondPanelRays = secondPanel?.findViewById(ViewIds.secondPanelRays)
            secondPanelAnchor =
                secondPanel?.findViewById(ViewIds.secondPanelAnchor)

            val raysRotation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            raysRotation.duration = 30000
            raysRotation.interpolator = LinearInterpolator()
            raysRotation.repeatCount = Animation.INFINITE

            secondPanelRays?.startAnimation(raysRotation)

            secondPanelStatusIcon = secondPanel?.findViewById(ViewIds.secondPanelStatusIcon)
            secondPanelCountLabel = secondPanel?.findViewById(ViewIds.secondPanelCountLabel)
            secondPanelDetail = secondPanel?.findViewById(ViewIds.secondPanelDetail)
            secondPanelBadge = secondPanel?.findViewById(ViewIds.secondPanelBadge)

            secondPanelList = secondPanel?.findViewById(ViewIds.secondPanelList)
            secondPanelList?.layoutManager = LinearLayoutManager(school.context)
            secondPanelList?.isNestedScrollingEnabled = false
            secondPanelList?.setHasFixedSize(false)
            val secondPanelAnimator: SimpleItemAnimator = DefaultItemAnimator()
            secondPanelAnimator.setSupportsChangeAnimations(false)
            secondPanelList?.itemAnimator = secondPanelAnimator

            actionButton = secondPanel?.findViewById(ViewIds.actionButton)
            actionLayout = secondPanel?.findViewById(ViewIds.actionLayout)

            closeButton = root.findViewById(ViewIds.closeButton)

            // Both panels are registered under their view ids so animateIn and animateOut in
            // showBehaviour can move them.
            primaryPanel?.let { panel ->
                animationHelper.register(
                    ViewIds.primaryPanel,
                    ViewAnimable(panel)
                )
            }

            secondPanel?.let { panel ->
                animationHelper.register(
                    ViewIds.secondPanel,
                    ViewAnimable(panel)
                )
            }

            // Listeners are bound last because they are attached to the view fields found above; a
            // null field simply gets no listener.
            bindClickListeners(kudosHost)
        }
    }

    /**
     * Replaces the action button's text, background and click handler; this overrides the
     * CloseClickListener set in bindClickListeners, which is how showItems switches the button
     * between retry and done.
     */
    protected open fun setActionButton(
        btnText: CharSequence?,
        btnBackground: Int,
        btnListener: View.OnClickListener?
    ) {
        actionButton?.text = btnText
        actionButton?.background = ContextCompat.getDrawable(
            root.context,
            btnBackground
        )
        actionButton?.setOnClickListener(btnListener)
    }

    /**
     * Moves focus to root, which takes it off the edit fields and, for the reason field, triggers
     * onPointsFocusChanged, then asks the fragment to hide the soft keyboard.
     */
    fun hideKeyboardAndFocus() {
        root.requestFocus()
        partial.hideKeyboard()
    }

    protected open fun setHeaderText(viewData: CharSequence?) {
        primaryHeader?.text = viewData
    }

    /**
     * Writes to primaryStatusText, which showPanelLayout shows and showDefaultLayout hides, not to
     * primarySubtitle.
     */
    protected open fun setSubtitleText(viewData: CharSequence?) {
        primaryStatusText?.text = viewData
    }

    protected open fun setCountText(countText: CharSequence?) {
        primaryCountText?.text = countText
    }

    protected open fun setTitleText(viewData: CharSequence?) {
        primaryLabel?.text = viewData
    }

    /**
     * The clamping watcher is detached while the presenter's value is written, so programmatic
     * text is neither clamped nor echoed back through updatePoints. Re-adding it here is also what
     * attaches the watcher for the first time.
     */
    protected open fun setPointsText(viewData: CharSequence?) {
        pointsInput?.removeTextChangedListener(pointsLimitWatcher)
        pointsInput?.setText(viewData)
        pointsInput?.setSelection(pointsInput?.text?.length ?: 0)
        pointsInput?.addTextChangedListener(pointsLimitWatcher)
    }

    protected open fun setDetailText(viewData: CharSequence?) {
        secondPanelDetail?.text = viewData
    }

    protected open fun setSummaryText(summaryText: CharSequence?) {
        summaryValue?.text = summaryText
    }

    protected open fun setErrorText(actualErrorText: CharSequence?) {
        errorText?.text = actualErrorText
    }

    /**
     * The check listener is cleared first so setting isChecked does not fire
     * WritebackToggleListener; a new listener instance is installed each time.
     */
    protected open fun setSwitchOn() {
        expandSwitch?.setOnCheckedChangeListener(null)
        expandSwitch?.isChecked = true
        expandSwitch?.setOnCheckedChangeListener(WritebackToggleListener(kudosHost))
        expandSwitchLabel?.visibility = View.VISIBLE
    }

    protected open fun setSwitchOff() {
        expandSwitch?.setOnCheckedChangeListener(null)
        expandSwitch?.isChecked = false
        expandSwitch?.setOnCheckedChangeListener(WritebackToggleListener(kudosHost))
        expandSwitchLabel?.visibility = View.GONE
    }

    /**
     * The three summary views are shown and hidden as a group; showPermissions picks which of
     * these two methods runs.
     */
    protected open fun showSummaryViews() {
        summaryLabel?.visibility = View.VISIBLE
        summaryValue?.visibility = View.VISIBLE
        summaryDivider?.visibility = View.VISIBLE
    }

    protected open fun hideSummaryViews() {
        summaryLabel?.visibility = View.GONE
        summaryValue?.visibility = View.GONE
        summaryDivider?.visibility = View.GONE
    }

    /**
     * Stepper layout: hides the badge, count and status text, constrains the label and the three
     * rows to the stepper buttons and points field, and shows the stepper controls. The !! reads
     * require addButton, subtractButton and pointsInput to have been found, or this throws.
     */
    protected open fun showDefaultLayout() {
        primaryBadge?.visibility = View.GONE
        primaryCountText?.visibility = View.GONE
        primaryStatusText?.visibility = View.GONE
        val labelLp =
            primaryLabel?.layoutParams as? ConstraintLayout.LayoutParams
        labelLp?.topToBottom =
            addButton!!.id
        val rowLp =
            primaryRow?.layoutParams as? ConstraintLayout.LayoutParams
        rowLp?.topToTop =
            subtractButton!!.id
        rowLp?.bottomToTop =
            subtractButton!!.id
        primaryRow?.layoutParams = rowLp

        val rowTwoLp =
            primaryRowTwo?.layoutParams as? ConstraintLayout.LayoutParams
        rowTwoLp?.topToTop =
            pointsInput!!.id
        rowTwoLp?.bottomToBottom =
            pointsInput!!.id
        primaryRowTwo?.layoutParams = rowTwoLp

        val rowThreeLp =
            primaryRowThree?.layoutParams as? ConstraintLayout.LayoutParams
        rowThreeLp?.topToBottom =
            addButton!!.id
        rowThreeLp?.bottomToBottom =
            addButton!!.id
        primaryRowThree?.layoutParams = rowThreeLp
        primaryIcon?.visibility = View.VISIBLE
        primarySubtitle?.visibility = View.VISIBLE
        subtractButton?.visibility = View.VISIBLE
        pointsInput?.visibility = View.VISIBLE
        addButton?.visibility = View.VISIBLE
    }

    /**
     * Panel layout, the reverse of showDefaultLayout: shows the badge, count and status, anchors
     * the label and all rows to primaryBadge, and hides the stepper controls; it requires
     * primaryBadge to have been found.
     */
    protected open fun showPanelLayout() {
        primaryBadge?.visibility = View.VISIBLE
        primaryCountText?.visibility = View.VISIBLE
        primaryStatusText?.visibility = View.VISIBLE
        val labelLp =
            primaryLabel?.layoutParams as? ConstraintLayout.LayoutParams
        labelLp?.topToBottom =
            primaryBadge!!.id
        val rowLp =
            primaryRow?.layoutParams as? ConstraintLayout.LayoutParams
        rowLp?.topToTop =
            primaryBadge!!.id
        rowLp?.bottomToTop =
            primaryBadge!!.id
        primaryRow?.layoutParams = rowLp

        val rowTwoLp =
            primaryRowTwo?.layoutParams as? ConstraintLayout.LayoutParams
        rowTwoLp?.topToTop =
            primaryBadge!!.id
        rowTwoLp?.bottomToBottom =
            primaryBadge!!.id
        primaryRowTwo?.layoutParams = rowTwoLp

        val rowThreeLp =
            primaryRowThree?.layoutParams as? ConstraintLayout.LayoutParams
        rowThreeLp?.topToBottom =
            primaryBadge!!.id
        rowThreeLp?.bottomToBottom =
            primaryBadge!!.id
        primaryRowThree?.layoutParams = rowThreeLp
        primaryIcon?.visibility = View.GONE
        primarySubtitle?.visibility = View.GONE
        subtractButton?.visibility = View.GONE
        pointsInput?.visibility = View.GONE
        addButton?.visibility = View.GONE
    }

    /**
     * INVISIBLE keeps the button's space in the layout, so the second panel does not shift when it
     * returns.
     */
    protected open fun disableActionButton() {
        actionButton?.isEnabled = false
        actionButton?.visibility = View.INVISIBLE
    }

    protected open fun enableActionButton() {
        actionButton?.isEnabled = true
        actionButton?.visibility = View.VISIBLE
    }

    /**
     * Constrains the anchor's bottom to the info row and shows that row; hideAddPanel is the
     * counterpart that re-anchors to panelBottom and hides it.
     */
    protected open fun showInputLayout() {
        val anchorLp =
            primaryAnchor?.layoutParams as? ConstraintLayout.LayoutParams
        anchorLp?.bottomToTop =
            ViewIds.infoRow
        infoRow?.visibility = View.VISIBLE
        infoText?.visibility = View.VISIBLE
    }

    protected open fun hideAddPanel() {
        val anchorLp =
            primaryAnchor?.layoutParams as? ConstraintLayout.LayoutParams
        anchorLp?.bottomToTop =
            ViewIds.panelBottom
        infoRow?.visibility = View.GONE
        infoText?.visibility = View.GONE
    }

    protected open fun showErrorText() {
        errorText?.visibility = View.VISIBLE
    }

    protected open fun hideErrorText() {
        errorText?.visibility = View.GONE
    }

    protected open fun showActionLayout() {
        actionLayout?.visibility = View.VISIBLE
    }

    /**
     * Uses INVISIBLE rather than GONE, so the layout keeps its space while hidden.
     */
    protected open fun hideActionLayout() {
        actionLayout?.visibility = View.INVISIBLE
    }

    /**
     * Selected state of the lookup row: the lookup's name appears in the primary text colour with
     * spacingTop as top padding, the hint view is shown and the divider uses the active
     * background. showHintState reverses every one of these.
     */
    protected open fun showValidationText(viewData: CharSequence?) {
        val fg = resolveColor(
            root.context.theme,
            root.context,
            android.R.attr.textColorPrimary
        )
        expandValidationText?.text = viewData
        expandValidationText?.setTextColor(fg)
        expandValidationText?.setPadding(
            root.context.resources.getDimensionPixelSize(DimenRes.spacingDefault),
            root.context.resources.getDimensionPixelSize(DimenRes.spacingTop),
            root.context.resources.getDimensionPixelSize(DimenRes.spacingDefault),
            root.context.resources.getDimensionPixelSize(DimenRes.spacingBottom)
        )
        expandHint?.visibility = View.VISIBLE
        expandDivider?.setBackgroundResource(AppIconRes.dividerActive)
    }

    /**
     * Empty state of the lookup row: a fixed hint string in the theme's hint colour, default top
     * padding, the hint view hidden and the inactive divider.
     */
    protected open fun showHintState() {
        val fg = resolveColor(
            root.context.theme,
            root.context,
            android.R.attr.textColorHint
        )
        expandValidationText?.text =
            root.context.getString(ItemIds.lookupHint)
        expandValidationText?.setTextColor(fg)
        expandValidationText?.setPadding(
            root.context.resources.getDimensionPixelSize(DimenRes.spacingDefault),
            root.context.resources.getDimensionPixelSize(DimenRes.spacingDefault),
            root.context.resources.getDimensionPixelSize(DimenRes.spacingDefault),
            root.context.resources.getDimensionPixelSize(DimenRes.spacingBottom)
        )
        expandHint?.visibility = View.GONE
        expandDivider?.setBackgroundResource(AppIconRes.dividerInactive)
    }

    /**
     * Puts add-mode icons, labels and backgrounds on both panels; the count label uses
     * abs(points), so -3 and 3 both show as 3.
     */
    protected fun showAddState(points: Int) {
        primarySubtitle?.setText(ItemIds.addSubtitle)
        primaryIcon?.setImageResource(MenuItemIds.addIcon)
        expandConfirmButton?.setText(ItemIds.addPoints)
        expandConfirmButton?.setBackgroundResource(MenuItemIds.addBackground)
        secondPanelCountLabel?.text = root.context.getString(
            ItemIds.addedCount,
            abs(points)
        )
        val badgeDrawable =
            ContextCompat.getDrawable(root.context, MenuItemIds.addBadge)
        secondPanelBadge?.setImageDrawable(badgeDrawable)
        primaryBadge?.setImageResource(MenuItemIds.addIcon)
        secondPanelIcon?.setImageResource(ColorRes2.addIllustration)
        val activitySelectDrawable = ContextCompat.getDrawable(
            root.context,
            MenuItemIds.addStatusIcon
        )
        secondPanelStatusIcon?.setImageDrawable(activitySelectDrawable)
    }

    /**
     * Subtract-mode counterpart of showAddState; it touches the same views so that switching mode
     * overwrites every add-mode resource.
     */
    protected fun showSubtractState(points: Int) {
        primarySubtitle?.setText(ItemIds.subtractSubtitle)
        primaryIcon?.setImageResource(MenuItemIds.subtractIcon)
        expandConfirmButton?.setText(ItemIds.removePoints)
        expandConfirmButton?.setBackgroundResource(MenuItemIds.subtractBackground)
        secondPanelCountLabel?.text =
            root.context.getString(ItemIds.subtractedCount, abs(points))
        val badgeDrawable =
            ContextCompat.getDrawable(root.context, MenuItemIds.subtractBadge)
        secondPanelBadge?.setImageDrawable(badgeDrawable)
        primaryBadge?.setImageResource(MenuItemIds.subtractIcon)
        secondPanelIcon?.setImageResource(ColorRes2.subtractIllustration)
        val activitySelectDrawable = ContextCompat.getDrawable(
            root.context,
            MenuItemIds.subtractStatusIcon
        )
        secondPanelStatusIcon?.setImageDrawable(activitySelectDrawable)
    }

    /**
     * Applies the add or subtract styling first, then chooses the header. A non-null message
     * becomes the header with the badge layout and the stepper hidden; a null message gives the
     * mode's default header with the stepper layout.
     */
    override fun showLimit(isAdd: Boolean, points: Int, message: String?) {
        if (partial.isAdded) {
            if (isAdd) {
                showAddState(points) //Set title, button label etc
            } else {
                showSubtractState(points)
            }

            if (message != null) {
                setHeaderText(message)
                showPanelLayout()
            } else {
                if (isAdd) {
                    //Default add text
                    setHeaderText(root.context.getString(ItemIds.addPoints))
                } else {
                    //Default subtract text
                    setHeaderText(root.context.getString(ItemIds.subtractPoints))
                }

                showDefaultLayout()
            }
        }
    }

    /**
     * Opens the activity's date picker on the given day, with selection bounded on both sides of
     * now. The offset is 100 × 365 days × 86,400,000 ms = 3,153,600,000,000 ms, so leap days are
     * not counted. The keyboard is then hidden.
     */
    override fun showTime(year: Int, month: Int, dayOfMonth: Int) {
        kudosHost.getKudosActivity()?.let { school ->
            // Selectable range spans 100 years either side of now
            val startCal =
                Calendar.getInstance()
            startCal.timeInMillis =
                startCal.timeInMillis - 3153600000000L
            val endCal =
                Calendar.getInstance()
            endCal.timeInMillis =
                endCal.timeInMillis + 3153600000000L

            school.showDatePicker(
                "ALERT_SELECT_DATE",
                year,
                month,
                dayOfMonth,
                DatePickerRangeLimiter(startCal, endCal),
                null
            )

            hideKeyboardAndFocus()
        }
    }

    /**
     * Decides the action button from the items' states. The scan stops at the first failed item or
     * the first incomplete item, whichever comes first: [completed, failed] gives retry, while
     * [incomplete, failed] gives the disabled state. An empty list leaves allSuccess true and
     * shows done.
     */
    override fun showItems(assignPointsItems: List<KudosAssignPointsItem>) {
        if (partial.isAdded) {
            var hasError = false
            var allSuccess = true

            for (student in assignPointsItems) {
                if (student.isFailed) {
                    hasError = true
                    break
                }

                if (!student.isCompleted) {
                    allSuccess = false
                    break
                }
            }

            // Failure: the button becomes a retry that re-sends through AssignPointsClickListener,
            // and the action layout is hidden.
            if (hasError) {
                setActionButton(
                    root.context.getString(ItemIds.retry),
                    MenuItemIds.addBackground,
                    AssignPointsClickListener(kudosHost)
                )
                enableActionButton()
                hideActionLayout()
            } else if (allSuccess) {
                setActionButton(
                    root.context.getString(ItemIds.done),
                    AppIconRes.doneBackground,
                    CloseClickListener(kudosHost)
                )
                enableActionButton()
                hideActionLayout()
            } else {
                disableActionButton()
                showActionLayout()
            }
        }
    }

    override fun setLoading(loading: Boolean) {
    }

    /**
     * Offers the activity lookups whose isPositive matches the mode (positive when adding, not
     * positive when subtracting) in a bottom sheet. The presenter's current selection is
     * pre-checked by id. With no match, a no-activities message goes to the activity's badge
     * instead; the keyboard is hidden in both cases.
     */
    override fun showActivitySelection() {
        kudosHost.getKudosActivity()?.let { school ->
            val activityLookups =
                kudosHost.presenter.getLookups().filter {
                    it.isPositive == !kudosHost.presenter.isSubtracting() && it.lookupType == "activity"
                }

            if (!activityLookups.isEmpty()) {
                val menuList =
                    arrayListOf<BaseBottomSheetItem>()
                val selectedLookup =
                    kudosHost.presenter.getSelectedActivity()

                for (lookup in activityLookups) {
                    val displayName = lookup.getDisplayName(school.context) ?: ""
                    val menuItem = SelectWritebackActivityAction(
                        displayName, lookup)
                    menuItem.setChecked(selectedLookup != null && lookup.id == selectedLookup.id)
                    menuList.add(menuItem)
                }

                val menuArgs = BottomSheetArgs(
                    kudosHost.presenter.dataAccessId,
                    root.context.resources.getString(ItemIds.selectActivityTitle),
                    menuList,
                    auxActionManager = SelectWritebackAction()
                )
                val fragmentIntent =
                    BottomSheetFragmentIntent(menuArgs)

                // Without a navigator the sheet is built but not shown.
                partial.getNavigator()?.let { navigator ->
                    navigator.navigate(fragmentIntent)
                }
            } else {
                school.updateBadge(ItemIds.noActivitiesAvailable, -1)
            }

            hideKeyboardAndFocus()
        }
    }

    /**
     * Offers the status lookups in a bottom sheet with the current one checked. Since false sorts
     * before true, codes [ABS "Absent", RES "Resolved", ACK "Acknowledged"] order as RES, then
     * Absent, then Acknowledged. With no status lookups, a message goes to the activity's badge;
     * unlike showActivitySelection, the keyboard is left alone.
     */
    override fun showEmptyState() {
        kudosHost.getKudosActivity()?.let { school ->
            val writebackStatusLookups =
                kudosHost.presenter.getLookups().filter {
                    it.lookupType == "status"
                }
            // Entries with the "RES" code come first, then by description
            val orderedStatusLookups = writebackStatusLookups.sortedWith(
                compareBy<KudosLookup>(
                    { it.code != "RES" },
                    { it.description }
                )
            )

            if (!orderedStatusLookups.isEmpty()) {
                val menuList =
                    arrayListOf<BaseBottomSheetItem>()
                val selectedLookup =
                    kudosHost.presenter.getSelectedStatus()

                for (lookup in orderedStatusLookups) {
                    val displayName = lookup.getDisplayName(school.context) ?: ""
                    val menuItem = SelectWritebackStatusAction(
                        displayName, lookup)
                    menuItem.setChecked(selectedLookup != null && lookup.id == selectedLookup.id)
                    menuList.add(menuItem)
                }

                val menuArgs = BottomSheetArgs(
                    kudosHost.presenter.dataAccessId,
                    root.context.resources.getString(ItemIds.selectStatusTitle),
                    menuList
                )
                val fragmentIntent =
                    BottomSheetFragmentIntent(menuArgs)

                partial.getNavigator()?.let { navigator ->
                    navigator.navigate(fragmentIntent)
                }
            } else {
                school.updateBadge(ItemIds.noStatusesAvailable, -1)
            }
        }
    }

    /**
     * A null lookup sets the summary text to null, which clears it.
     */
    override fun showLookupSelection(lookup: KudosLookup?, expand: Boolean) {
        if (partial.isAdded) {
            val displayName = lookup?.getDisplayName(root.context)
            setSummaryText(displayName)
        }
    }

    /**
     * Splits the students with filterByFlag: those with the flag false fill the primary list and
     * those with it true fill the second panel. Each call builds two new adapters, replacing the
     * references that showPointsItem searches.
     */
    override fun showStudents(data: List<*>, signed: Boolean) {
        if (partial.isAdded) {
            val unsignedStudents = lookupPartitioner.filterByFlag(data, false)
            primaryList?.adapter = createPrimaryAdapter(root.context, unsignedStudents)

            val signedStudents = lookupPartitioner.filterByFlag(data, true)
            secondPanelList?.adapter = createSecondaryAdapter(root.context, signedStudents)
        }
    }

    /**
     * The result code is written as the activity's title; nothing happens without an activity.
     */
    override fun showError(resultCode: String) {
        kudosHost.getKudosActivity()?.let { school ->
            school.setTitle(resultCode)
        }
    }

    /**
     * The same raw count goes into the stepper (through the watcher-free setPointsText) and the
     * count text. Title and detail use subtract or add wording, and the subtract branch takes
     * abs(pointCount) for plural selection and formatting. For example, -2 points for 3 students
     * in subtract mode formats with 2 and the student plural for 3.
     */
    override fun showPoints(pointCount: Int, studentCount: Int, isSubtractable: Boolean) {
        if (partial.isAdded) {
            setPointsText(pointCount.toString())

            setCountText(pointCount.toString())

            val subtitleText =
                root.context.resources.getQuantityString(SettingIds.pointsUnit, pointCount)
            setSubtitleText(subtitleText)

            val titleText = if (isSubtractable) {
                root.context.getString(ItemIds.subtractTitle,
                    root.context.resources.getQuantityString(PluralRes.students, studentCount),
                    root.context.resources.getQuantityString(SettingIds.pointsCount, abs(pointCount),
                        abs(pointCount)))
            } else {
                root.context.getString(ItemIds.addTitle,
                    root.context.resources.getQuantityString(PluralRes.students, studentCount),
                    root.context.resources.getQuantityString(SettingIds.pointsCount, pointCount, pointCount))
            }
            setTitleText(titleText)

            val detailText = if (isSubtractable) {
                root.context.resources.getQuantityString(SettingIds.subtractDetail, abs(pointCount),
                    root.context.resources.getQuantityString(SettingIds.pointsAmount, abs(pointCount), abs(pointCount)),
                    root.context.resources.getQuantityString(PluralRes.students, studentCount))
            } else {
                root.context.getString(ItemIds.addDetail,
                    root.context.resources.getQuantityString(SettingIds.pointsAmount, pointCount, pointCount),
                    root.context.resources.getQuantityString(PluralRes.students, studentCount))
            }
            setDetailText(detailText)
        }
    }

    /**
     * Finds the row whose id matches the update in each adapter, with a linear scan that stops at
     * the first match. It merges the update into that row's model and refreshes only that row. An
     * id present in both lists updates both, and a missing id changes nothing. Every item is cast
     * to AssignPointsItemModel, so any other item type throws.
     */
    override fun showPointsItem(kudosAssignPointsItem: KudosAssignPointsItem) {
        if (partial.isAdded) {
            primaryAdapter?.let { adapter ->
                for (i in 0 until adapter.getItemCount()) {
                    val activeItem = adapter.getItem(i) as AssignPointsItemModel
                    if (activeItem.id == kudosAssignPointsItem.id) {
                        activeItem.consume(kudosAssignPointsItem)
                        adapter.notifyItemChanged(i)
                        break
                    }
                }
            }

            secondaryAdapter?.let { adapter ->
                for (i in 0 until adapter.getItemCount()) {
                    val activeItem = adapter.getItem(i) as AssignPointsItemModel
                    if (activeItem.id == kudosAssignPointsItem.id) {
                        activeItem.consume(kudosAssignPointsItem)
                        adapter.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    /**
     * Shows the day number and the short English month name, for example "7 Mar", using Locale.US
     * whatever the device locale; the year is not shown.
     */
    override fun showDate(date: Date) {
        if (partial.isAdded) {
            val cal = Calendar.getInstance()
            cal.timeInMillis = date.time

            expandDate?.text =
                "${cal.get(Calendar.DAY_OF_MONTH)} ${cal.getDisplayName(Calendar.MONTH,
                    Calendar.SHORT, Locale.US)}"
        }
    }

    /**
     * A present lookup shows its display name in the selected style; null returns the row to the
     * hint style.
     */
    override fun showLookup(lookup: KudosLookup?, animate: Boolean) {
        if (partial.isAdded) {
            if (lookup != null) {
                val displayName = lookup.getDisplayName(root.context)
                showValidationText(displayName)
            } else {
                showHintState()
            }
        }
    }

    /**
     * Attached to the reason field, not the points field; it passes the whole current text to the
     * presenter after each edit, or null if the editable is null.
     */
    class PointsTextWatcher constructor(private val fragment: KudosPagedFragment) :
        TextWatcherAdapter() {

        override fun afterTextChanged(editable: Editable?) {
            fragment.presenter.setReasonText(editable?.toString())
        }
    }

    /**
     * The summary views show only when both showNormalLayout and showSummary are true. Showing the
     * expand panel hides the info row, reveals the panel and turns the writeback switch on only
     * when writeback is allowed and animate is false; any other case turns it off. Otherwise the
     * info row is shown and the panel collapses.
     */
    override fun showPermissions(
        showNormalLayout: Boolean,
        ShowExpandPanelLayout: Boolean,
        showExpandPanelWriteback: Boolean,
        showSummary: Boolean,
        animate: Boolean
    ) {
        if (partial.isAdded) {
            if (showNormalLayout && showSummary) {
                showSummaryViews()
            } else {
                hideSummaryViews()
            }

            if (ShowExpandPanelLayout) {
                hideAddPanel()

                expandPanel(animate)

                if (showExpandPanelWriteback && !animate) {
                    setSwitchOn()
                } else {
                    setSwitchOff()
                }
            } else {
                showInputLayout()

                collapsePanel(animate)
            }
        }
    }

    /**
     * Always fills the error text with the relevant limit message, but shows it only when that
     * limit is set and assigned plus abs(pointValue) exceeds it. For example, negative limit 10, 8
     * already assigned and pointValue -3 gives 11 > 10, so it shows. A null policy clears and
     * hides the text.
     */
    override fun showPointsPolicy(
        behaviourPolicy: KudosAssignPointsBehaviourPolicy?,
        isNegative: Boolean,
        pointValue: Int,
        animate: Boolean
    ) {
        if (partial.isAdded) {
            if (behaviourPolicy != null) {
                if (isNegative) {
                    val negatingMessage = root.context.getString(
                        ItemIds.pointsLimitMessage,
                        root.context.resources.getQuantityString(SettingIds.negativePointsLimit,
                            behaviourPolicy.negativePointsLimit,
                            behaviourPolicy.negativePointsLimit))
                    setErrorText(negatingMessage)

                    if (behaviourPolicy.negativePointsLimitSet && behaviourPolicy.negativePointsAssigned + abs(pointValue) > behaviourPolicy.negativePointsLimit) {
                        showErrorText()
                    } else {
                        hideErrorText()
                    }
                } else {
                    val positiveMessage = root.context.getString(
                        ItemIds.pointsLimitMessage,
                        root.context.resources.getQuantityString(SettingIds.positivePointsLimit,
                            behaviourPolicy.positivePointsLimit,
                            behaviourPolicy.positivePointsLimit))
                    setErrorText(positiveMessage)

                    if (behaviourPolicy.positivePointsLimitSet && behaviourPolicy.positivePointsAssigned + abs(pointValue) > behaviourPolicy.positivePointsLimit) {
                        showErrorText()
                    } else {
                        hideErrorText()
                    }
                }
            } else {
                setErrorText("")
                hideErrorText()
            }
        }
    }

    /**
     * DEFAULT slides the panels out through the transition helper and drops focus and the
     * keyboard. ADD_KUDOS_ACTIVATED slides them in and, when animating, first pops the second
     * panel's badge. Any other state leaves the screen unchanged.
     */
    override fun showBehaviour(
        state: AssignPointsBehaviour,
        animate: Boolean
    ) {
        if (partial.isAdded) {
            when (state) {
                AssignPointsBehaviour.DEFAULT -> {
                    animationHelper.animateOut(animate)
                    root.requestFocus()
                    partial.hideKeyboard()
                }

                AssignPointsBehaviour.ADD_KUDOS_ACTIVATED -> {
                    if (animate) {
                        // The badge scales from 0 to full size on both axes together with a bounce
                        // over 1000 ms; with no badge view, only the slide runs.
                        secondPanelBadge?.let { badge ->
                            val mScaleX =
                                ObjectAnimator.ofFloat(badge, "scaleX", 0.0f, 1.0f)
                            mScaleX.interpolator = BounceInterpolator()

                            val mScaleY =
                                ObjectAnimator.ofFloat(badge, "scaleY", 0.0f, 1.0f)
                            mScaleY.interpolator = BounceInterpolator()

                            val growSet = AnimatorSet()
                            growSet.playTogether(mScaleX, mScaleY)
                            growSet.duration = 1000
                            growSet.start()
                        }
                    }

                    animationHelper.animateIn(animate)
                    root.requestFocus()
                    partial.hideKeyboard()
                }

                else -> {
                    //Nothing
                }
            }
        }
    }
}
