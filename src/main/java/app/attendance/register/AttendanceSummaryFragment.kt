/*
 * Builds and updates a statistics screen that shows attendance and punctuality as half-ring pie
 * gauges with percentage text, and oval badges holding the unauthorized-absence and late counts.
 * buildView must run first: it creates the root, inflates the layout, caches each child view in a
 * nullable field, sets up four pie charts and wires the swipe-refresh listener. The rate and count
 * setters read root's context, so calling them before a successful buildView throws.
 * showAttendanceInfo turns an AttendanceInfo, or null, into calls to the two rate setters and the
 * two count setters. showMessage and hideContent work through the activity host that the
 * StatisticsFragment supplies.
 */
package app.attendance.register

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.github.mikephil.charting.charts.PieChart
import com.priritec.attendance.ui.fragments.models.data.AttendanceInfo

import app.base.BaseScreen
import app.format.TokenExpiryHandler
import app.format.resolveColor
import app.attendance.listeners.ContentRefreshListener
import app.attendance.ui2.AttendanceStatisticsView
import app.navigation4.ColorRes
import app.navigation4.SharedColors
import app.navigation4.DimenRes
import app.res.ids.ColorIds
import app.res.ids.DimenIds
import app.res.ids.DrawableIds
import app.res.ids.ViewIds
import app.res.ids.LayoutIds
import app.res.ids.StringIds
import app.shape.LabelDrawable
import app.shape.OvalShapeProvider
import app.attendance.fragments.StatisticsFragment
import menu.AttendanceLabel

import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

/**
 * The screen is built from the StatisticsFragment passed as partial, and each view interaction
 * goes through that fragment's activity host; the AttendanceStatisticsView callbacks below are how
 * data reaches the screen.
 */
class AttendanceSummaryFragment(
    partial: StatisticsFragment,
    inflater: LayoutInflater,
    group: ViewGroup?
) : BaseScreen(partial, inflater, group), AttendanceStatisticsView {
    /**
     * Set only inside buildView once a host exists; the setters read its context for colours,
     * strings and dimensions.
     */
    override lateinit var root: LinearLayout
    /**
     * Filled by setSwipeRefresh during buildView and read back through getRefreshLayout, so it
     * stays null when the layout has no matching view.
     */
    private var swipeRefresh: @kotlin.Suppress("RestrictedApi") SwitchableSwipeRefreshLayout? =
        null
    private var scrollView: NestedScrollView? = null
    private var headerText: TextView? = null
    private var attendanceChart: PieChart? = null
    /**
     * Holds one grey slice of value 1 as its data, so it draws the whole arc; the attendance
     * chart's transparent remainder is left for it to fill.
     */
    private var attendanceOverlayChart: PieChart? =
        null // Always shows the full gray arc
    private var attendanceRateText: TextView? = null
    private var attendanceLabel: TextView? = null
    private var unauthorizedIcon: ImageView? = null
    private var unauthorizedLabel: TextView? = null
    private var punctualityChart: PieChart? = null
    private var unauthorizedChart: PieChart? = null
    private var punctualityRateText: TextView? = null
    private var punctualityLabel: TextView? = null
    private var lateIcon: ImageView? = null

    /**
     * One instance lives as long as the screen, and every showMessage call is routed through it.
     */
    private val errorTracker = TokenExpiryHandler()

    /**
     * Runs the whole setup in a fixed order: root, inflated content, refresh colours, labelled
     * headers, charts, and last of all the refresh listener, which needs the swipe layout stored
     * earlier.
     */
    fun buildView() {
        val fragment = partial as StatisticsFragment
        val host = fragment.getActivityHost()
        // Without an activity host nothing is built, and the root stays uninitialised. Any later
        // read of root would then throw.
        if (host != null) {
            // A vertical LinearLayout that fills its parent wraps the inflated content, so that
            // content can take all of the space through its weight.
            val root = LinearLayout(host.getContext())
            root.setLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            root.setOrientation(LinearLayout.VERTICAL)
            // Stored before any later step reads root's context, so the resource lookups below all
            // use this context.
            this.root = root
            // Inflated with attachToRoot false and added to root by hand at the end, after each
            // child view has been found and set up.
            val view = layoutInflater.inflate(LayoutIds.attendanceSummary, container, false)
            view.setLayoutParams(
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    1f
                )
            )
            // The colour is resolved against the current theme, so it follows the theme's
            // screenBackground attribute.
            view.setBackgroundColor(resolveColor(root.getContext().getTheme(), root.getContext(), ColorRes.screenBackground))
            // The safe cast leaves scrollView null if the view under that id is not a
            // NestedScrollView.
            scrollView = view.findViewById<View>(ViewIds.scrollView) as? NestedScrollView
            // This must come before getRefreshLayout, which only returns the stored field.
            setSwipeRefresh(view.findViewById(ViewIds.swipeRefresh))
            val refreshLayout = getRefreshLayout()
            if (refreshLayout != null) {
                // Four colour resources are passed, primary twice, so the spinner cycles through
                // them in that order.
                refreshLayout.setColorSchemeResources(
                    SharedColors.refreshPrimary,
                    SharedColors.refreshPrimary,
                    SharedColors.refreshSecondary,
                    SharedColors.refreshTertiary
                )
            }
            val headerTextView = view.findViewById<TextView>(ViewIds.headerText)
            headerText = headerTextView
            val headerSpannable =
                SpannableStringBuilder()
            // Two spaces go first: the image span below replaces the first one with the icon, and
            // the second stays as a gap before the text.
            headerSpannable.append("  ")
            headerSpannable.append(root.getContext().getString(StringIds.header))
            val iconId = DrawableIds.headerIcon
            val icon = AppCompatResources.getDrawable(root.getContext(), iconId)
            if (icon != null) {
                icon.setBounds(
                    0,
                    0,
                    root.getContext().getResources().getDimensionPixelSize(DimenIds.iconSize),
                    root.getContext().getResources().getDimensionPixelSize(DimenIds.iconSize)
                )
                // Covers just index 0 to 1, the first placeholder space, so the icon is drawn in
                // its place on the text baseline; if the drawable fails to load, the text keeps
                // its two leading spaces.
                headerSpannable.setSpan(
                    ImageSpan(icon, ImageSpan.ALIGN_BASELINE),
                    0,
                    1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            headerText?.setText(headerSpannable)
            // A single entry of value 1 makes one slice that fills the chart's whole arc, and
            // values are hidden, so only the colour shows.
            val emptyEntries = ArrayList<com.github.mikephil.charting.data.PieEntry>()
            emptyEntries.add(com.github.mikephil.charting.data.PieEntry(1f, ""))
            // This same data set goes to both background charts, so a change to it shows in both.
            val gray = com.github.mikephil.charting.data.PieDataSet(emptyEntries, "")
            gray.setColor(ContextCompat.getColor(root.getContext(), ColorIds.chartBackground))
            gray.setDrawValues(false)
            val holeColor =
                resolveColor(root.getContext().getTheme(), root.getContext(), ColorRes.chartHoleColor)
            attendanceChart = view.findViewById(ViewIds.attendanceChart)
            // A max angle of 180 gives a half circle, and a rotation of 180 turns the start of
            // that half circle around; with rotation and tap highlights off, the gauge stays
            // fixed.
            attendanceChart?.setMaxAngle(180.0f)
            attendanceChart?.setRotationAngle(180.0f)
            attendanceChart?.setRotationEnabled(false)
            attendanceChart?.setHighlightPerTapEnabled(false)
            // A hole radius of 90 percent leaves a thin ring, and the hole colour matches the
            // theme so the ring sits on the same background.
            attendanceChart?.setHoleRadius(90.0f)
            attendanceChart?.setHoleColor(holeColor)
            attendanceChart?.getDescription()?.setEnabled(false)
            attendanceChart?.getLegend()?.setEnabled(false)
            attendanceChart?.setNoDataText("")
            // Set up like the attendance chart so the two arcs line up exactly; only this one gets
            // the grey data.
            attendanceOverlayChart = view.findViewById(ViewIds.attendanceBackgroundChart)
            attendanceOverlayChart?.setMaxAngle(180.0f)
            attendanceOverlayChart?.setRotationAngle(180.0f)
            attendanceOverlayChart?.setRotationEnabled(false)
            attendanceOverlayChart?.setHighlightPerTapEnabled(false)
            attendanceOverlayChart?.setHoleRadius(90.0f)
            attendanceOverlayChart?.setHoleColor(holeColor)
            attendanceOverlayChart?.getDescription()?.setEnabled(false)
            attendanceOverlayChart?.getLegend()?.setEnabled(false)
            attendanceOverlayChart?.setNoDataText("")
            // Data goes in here once and never changes afterwards, while the foreground chart gets
            // new data on every setAttendanceRate.
            attendanceOverlayChart?.setData(com.github.mikephil.charting.data.PieData(gray))
            attendanceOverlayChart?.invalidate()
            attendanceRateText = view.findViewById(ViewIds.attendanceRateText)
            attendanceLabel = view.findViewById(ViewIds.attendanceLabel)
            punctualityLabel = view.findViewById(ViewIds.punctualityLabel)
            val attendanceLabelSpannable =
                SpannableStringBuilder()
            attendanceLabelSpannable.append("  ")
            attendanceLabelSpannable.append(root.getContext().getString(StringIds.attendanceLabel))
            val punctualityLabelSpannable =
                SpannableStringBuilder()
            punctualityLabelSpannable.append("  ")
            punctualityLabelSpannable.append(root.getContext().getString(StringIds.punctualityLabel))
            // One icon, and one size from labelIconSize, serve both the attendance and punctuality
            // labels.
            val labelIconId = DrawableIds.labelIcon
            val labelIcon = AppCompatResources.getDrawable(root.getContext(), labelIconId)
            if (labelIcon != null) {
                labelIcon.setBounds(
                    0,
                    0,
                    root.getContext().getResources().getDimensionPixelSize(DimenIds.labelIconSize),
                    root.getContext().getResources().getDimensionPixelSize(DimenIds.labelIconSize)
                )
                // The same ImageSpan instance is attached to both label spannables rather than a
                // separate one for each.
                val labelImageSpan = ImageSpan(labelIcon, ImageSpan.ALIGN_BASELINE)
                attendanceLabelSpannable.setSpan(
                    labelImageSpan,
                    0,
                    1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // As in the header, the span replaces the first of the two leading spaces.
                punctualityLabelSpannable.setSpan(
                    labelImageSpan,
                    0,
                    1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            attendanceLabel?.setText(attendanceLabelSpannable)
            punctualityLabel?.setText(punctualityLabelSpannable)
            // The unauthorized label uses its own icon sized by iconSize, the same as the header
            // icon and unlike the two rate labels.
            unauthorizedIcon = view.findViewById(ViewIds.unauthorizedIcon)
            unauthorizedLabel = view.findViewById(ViewIds.unauthorizedLabel)
            val unauthorizedLabelSpannable =
                SpannableStringBuilder()
            unauthorizedLabelSpannable.append("  ")
            unauthorizedLabelSpannable.append(root.getContext().getString(StringIds.unauthorizedLabel))
            val unauthorizedLabelIconId = DrawableIds.unauthorizedIcon
            val unauthorizedLabelIcon = AppCompatResources.getDrawable(root.getContext(), unauthorizedLabelIconId)
            if (unauthorizedLabelIcon != null) {
                unauthorizedLabelIcon.setBounds(
                    0,
                    0,
                    root.getContext().getResources().getDimensionPixelSize(DimenIds.iconSize),
                    root.getContext().getResources().getDimensionPixelSize(DimenIds.iconSize)
                )
                unauthorizedLabelSpannable.setSpan(
                    ImageSpan(unauthorizedLabelIcon, ImageSpan.ALIGN_BASELINE),
                    0,
                    1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            unauthorizedLabel?.setText(unauthorizedLabelSpannable)
            // Same half-ring setup as the attendance chart, so the two gauges look alike.
            punctualityChart = view.findViewById(ViewIds.punctualityChart)
            punctualityChart?.setMaxAngle(180.0f)
            punctualityChart?.setRotationAngle(180.0f)
            punctualityChart?.setRotationEnabled(false)
            punctualityChart?.setHighlightPerTapEnabled(false)
            punctualityChart?.setHoleRadius(90.0f)
            punctualityChart?.setHoleColor(holeColor)
            punctualityChart?.getDescription()?.setEnabled(false)
            punctualityChart?.getLegend()?.setEnabled(false)
            punctualityChart?.setNoDataText("")
            // The view under the punctuality background id is stored here and given the grey full
            // arc, so it sits under the punctuality gauge just as attendanceOverlayChart does
            // under the attendance one.
            unauthorizedChart = view.findViewById(ViewIds.punctualityBackgroundChart)
            unauthorizedChart?.setMaxAngle(180.0f)
            unauthorizedChart?.setRotationAngle(180.0f)
            unauthorizedChart?.setRotationEnabled(false)
            unauthorizedChart?.setHighlightPerTapEnabled(false)
            unauthorizedChart?.setHoleRadius(90.0f)
            unauthorizedChart?.setHoleColor(holeColor)
            unauthorizedChart?.getDescription()?.setEnabled(false)
            unauthorizedChart?.getLegend()?.setEnabled(false)
            unauthorizedChart?.setNoDataText("")
            // Shares the grey data set with the attendance background chart.
            unauthorizedChart?.setData(com.github.mikephil.charting.data.PieData(gray))
            unauthorizedChart?.invalidate()
            punctualityRateText = view.findViewById(ViewIds.punctualityRateText)
            lateIcon = view.findViewById(ViewIds.lateIcon)
            // The content joins root only after every field has been set, so nothing is shown half
            // set up.
            root.addView(view)
            // Runs last because it relies on the swipe layout stored above; if there is none, no
            // refresh listener is attached.
            setupRefresh(fragment)
        }
    }

    /**
     * A ContentRefreshListener built from the fragment handles each pull-to-refresh; nothing
     * happens when the layout has no swipe view.
     */
    private fun setupRefresh(fragment: StatisticsFragment) {
        val refreshLayout = getRefreshLayout()
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(
                ContentRefreshListener(fragment)
            )
        }
    }

    /**
     * Sets the unauthorized absences count; the text size depends on the text length.
     */
    override fun setUnauthorizedCount(unauthorizedAbsencesCountText: CharSequence) {
        // Picks the size by character count: "7" or "42" gets the short size, "120" the medium
        // one, and an empty string or anything of four or more characters, such as the overflow
        // string, the long one.
        val textSize = when (unauthorizedAbsencesCountText.length) {
            1, 2 -> root.getContext().getResources().getDimensionPixelSize(DimenRes.countTextShort)
            3 -> root.getContext().getResources().getDimensionPixelSize(DimenRes.countTextMedium)
            else -> root.getContext().getResources().getDimensionPixelSize(DimenRes.countTextLong)
        }
        // The count is drawn as text inside an oval with its own background colour, so the
        // ImageView shows a badge, not a bitmap.
        val labelDrawable = LabelDrawable(
            unauthorizedAbsencesCountText.toString(),
            ContextCompat.getColor(root.getContext(), ColorIds.countText),
            textSize = textSize,
            drawableShape = OvalShapeProvider(),
            backgroundColor = ContextCompat.getColor(root.getContext(), SharedColors.countBackground)
        )
        // Each call swaps in a new drawable; nothing is drawn if the icon view was not found.
        unauthorizedIcon?.setImageDrawable(labelDrawable)
    }

    override fun setLoading(isLoading: Boolean) {
        // Intentionally empty
    }

    /**
     * Expects rate as a fraction from 0 to 1: the filled slice and its remainder add up to 1, so
     * 0.25 fills a quarter of the 180-degree arc, which is 45 degrees.
     */
    override fun setAttendanceRate(rate: Float, animationDuration: Int) {
        val entries = ArrayList<com.github.mikephil.charting.data.PieEntry>()
        // The second entry, 1 - rate, becomes the transparent slice, which is what lets the grey
        // background arc show through.
        entries.add(com.github.mikephil.charting.data.PieEntry(rate, ""))
        entries.add(com.github.mikephil.charting.data.PieEntry(1 - rate, ""))
        val dataSet = com.github.mikephil.charting.data.PieDataSet(entries, "")
        dataSet.setColors(
            intArrayOf(
                ContextCompat.getColor(root.getContext(), ColorIds.attendanceFill), // filled portion
                ContextCompat.getColor(root.getContext(), android.R.color.transparent) // transparent for the rest
            )
        )
        dataSet.setDrawValues(false)
        val pieData = com.github.mikephil.charting.data.PieData(dataSet)
        // Replaces the chart's data on every call; animateXY then animates the arc over
        // animationDuration, and 0 is what the non-animated paths pass.
        attendanceChart?.setData(pieData)
        // Animate pie chart
        attendanceChart?.animateXY(
            animationDuration, animationDuration,
            com.github.mikephil.charting.animation.Easing.EaseInOutSine
        )
        attendanceChart?.invalidate()
        // Builds the final label: 0.875 gives 87.5, shown as "87.5%", while 0.9 gives "90.0",
        // which the replace cuts to "90%".
        val percentSpannable = SpannableStringBuilder()
        val percentValue = 100 * rate
        var percentText = String.format("%.1f", percentValue)
        // Remove .0 if present
        percentText = percentText.replace(".0", "")
        percentSpannable.append(percentText)
        percentSpannable.append('%')
        // start and end are both the length, so start - 1 to end covers only the trailing '%',
        // which is drawn at 75 percent size.
        val start = percentSpannable.length
        val end = percentSpannable.length
        percentSpannable.setSpan(
            RelativeSizeSpan(0.75f),
            start - 1,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Any positive duration turns on the counting text; 0, as the null-model path passes, sets
        // the final label at once.
        if (animationDuration > 0) {
            // The text counts up from 0 to rate, not from the old value, so each call starts from
            // zero.
            val animator = ValueAnimator.ofFloat(0f, rate)
            animator.addUpdateListener { animation ->
                val value = animation.getAnimatedValue() as? Float ?: 0f
                // Frames keep the single decimal, such as "90.0%", and the end listener swaps in
                // the trimmed final label.
                val text = SpannableStringBuilder()
                val percentValue = 100 * value
                val percentText = String.format("%.1f", percentValue)
                text.append(percentText)
                text.append('%')
                val start = text.length
                val end = text.length
                text.setSpan(
                    RelativeSizeSpan(0.75f),
                    start - 1,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                attendanceRateText?.setText(text)
            }
            // Once the animation ends, the prebuilt percentSpannable replaces the last frame, so
            // the resting text is the trimmed one.
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    attendanceRateText?.setText(percentSpannable)
                }
            })
            animator.setInterpolator(AccelerateDecelerateInterpolator())
            // The text always counts for 3000 ms with accelerate-decelerate easing, whatever
            // positive animationDuration was passed; the arc alone follows animationDuration.
            animator.setDuration(3000)
            animator.start()
        } else {
            attendanceRateText?.setText(percentSpannable)
        }
    }

    /**
     * Does nothing without an activity host; otherwise resultCode is shown as the host's title and
     * then handed to errorTracker along with the host.
     */
    override fun showMessage(resultCode: String) {
        val activityHost = (partial as StatisticsFragment).getActivityHost()
        if (activityHost != null) {
            activityHost.setTitle(resultCode)
            errorTracker.handleError(activityHost, resultCode)
        }
    }

    /**
     * Changes no views: it walks from the host to its background and then to its analytics
     * tracker, stopping quietly at any null.
     */
    override fun hideContent() {
        val activityHost = (partial as StatisticsFragment).getActivityHost()
        if (activityHost != null) {
            val observer = activityHost.getBackground()
            if (observer != null) {
                val tracker = observer.getAnalytics()
                // A new AttendanceLabel is passed to isHandled, and whatever that returns is
                // ignored.
                tracker?.isHandled(AttendanceLabel())
            }
        }
    }

    /**
     * Returns the field set by setSwipeRefresh, which may be null.
     */
    override fun getRefreshLayout(): @kotlin.Suppress("RestrictedApi") SwitchableSwipeRefreshLayout? {
        return swipeRefresh
    }

    /**
     * Sets the late-before-registration count; the text size depends on the text length.
     */
    override fun setLateCount(lateBeforeRegistrationCountText: CharSequence) {
        // Same size steps as setUnauthorizedCount: one or two characters get the short size, three
        // the medium one, and any other length the long one.
        val textSize = when (lateBeforeRegistrationCountText.length) {
            1, 2 -> root.getContext().getResources().getDimensionPixelSize(DimenRes.countTextShort)
            3 -> root.getContext().getResources().getDimensionPixelSize(DimenRes.countTextMedium)
            else -> root.getContext().getResources().getDimensionPixelSize(DimenRes.countTextLong)
        }
        // Built exactly like the unauthorized badge, but shown in the late icon view.
        val labelDrawable = LabelDrawable(
            lateBeforeRegistrationCountText.toString(),
            ContextCompat.getColor(root.getContext(), ColorIds.countText),
            textSize = textSize,
            drawableShape = OvalShapeProvider(),
            backgroundColor = ContextCompat.getColor(root.getContext(), SharedColors.countBackground)
        )
        lateIcon?.setImageDrawable(labelDrawable)
    }

    /**
     * Works only while the fragment is added; otherwise the call is dropped, and no view or
     * resource is touched.
     */
    override fun showAttendanceInfo(model: AttendanceInfo?, animate: Boolean) {
        // This check also keeps root's context from being read when the fragment is not attached.
        if ((partial as StatisticsFragment).isAdded()) {
            if (model != null) {
                // Attendance rate as a fraction between 0 and 1
                setAttendanceRate(model.attendanceRate.toFloat(), if (animate) 3000 else 0)
                // Unauthorized absences count, replaced by a fixed string above 999
                val unauthorizedText = if (model.unauthorizedAbsencesCount > 999) {
                    // A count of 1000 or more shows the overflow string; 999 still shows as "999"
                    // at the medium text size.
                    root.getContext().getString(StringIds.countOverflow)
                } else {
                    model.unauthorizedAbsencesCount.toString()
                }
                // Order matters only for the view: each rate gauge is updated before its matching
                // count badge.
                setUnauthorizedCount(unauthorizedText)
                // Punctuality rate as a fraction between 0 and 1
                setPunctualityRate(model.punctualityRate.toFloat(), if (animate) 3000 else 0)
                // Late-before-registration count, replaced by a fixed string above 999
                val lateText = if (model.lateBeforeRegistrationCount > 999) {
                    root.getContext().getString(StringIds.countOverflow)
                } else {
                    model.lateBeforeRegistrationCount.toString()
                }
                setLateCount(lateText)
            } else {
                // Show placeholder state when no data is available
                setAttendanceRate(0.0f, 0)
                // With no model, both rates go to 0 with no animation, and both badges show the
                // noData string at the size its length selects.
                setUnauthorizedCount(root.getContext().getString(StringIds.noData))
                setPunctualityRate(0.0f, 0)
                setLateCount(root.getContext().getString(StringIds.noData))
            }
        }
    }

    /**
     * Same steps as setAttendanceRate, but for the punctuality chart, colour and text: fraction
     * in, arc and percentage label out.
     */
    override fun setPunctualityRate(rate: Float, animationDuration: Int) {
        val entries = ArrayList<com.github.mikephil.charting.data.PieEntry>()
        // The filled slice and its transparent remainder again add up to 1, so 0.5 fills half of
        // the 180-degree arc.
        entries.add(com.github.mikephil.charting.data.PieEntry(rate, ""))
        entries.add(com.github.mikephil.charting.data.PieEntry(1 - rate, ""))
        val dataSet = com.github.mikephil.charting.data.PieDataSet(entries, "")
        dataSet.setColors(
            intArrayOf(
                ContextCompat.getColor(root.getContext(), ColorIds.punctualityFill), // filled portion
                ContextCompat.getColor(root.getContext(), android.R.color.transparent) // transparent for the rest
            )
        )
        dataSet.setDrawValues(false)
        val pieData = com.github.mikephil.charting.data.PieData(dataSet)
        punctualityChart?.setData(pieData)
        // Animate pie chart
        punctualityChart?.animateXY(
            animationDuration, animationDuration,
            com.github.mikephil.charting.animation.Easing.EaseInOutSine
        )
        punctualityChart?.invalidate()
        // Update punctuality rate text
        val percentSpannable = SpannableStringBuilder()
        val percentValue = 100 * rate
        var percentText = String.format("%.1f", percentValue)
        // Remove .0 if present
        percentText = percentText.replace(".0", "")
        // For 0.5 this yields "50.0", trimmed to "50", and then "50%" with a smaller '%'.
        percentSpannable.append(percentText)
        percentSpannable.append('%')
        val start = percentSpannable.length
        val end = percentSpannable.length
        percentSpannable.setSpan(
            RelativeSizeSpan(0.75f),
            start - 1,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // As for attendance, the counting text runs for a fixed 3000 ms and ends on the trimmed
        // label.
        if (animationDuration > 0) {
            val animator = ValueAnimator.ofFloat(0f, rate)
            animator.addUpdateListener { animation ->
                val value = animation.getAnimatedValue() as? Float ?: 0f
                val text = SpannableStringBuilder()
                val percentValue = 100 * value
                val percentText = String.format("%.1f", percentValue)
                text.append(percentText)
                text.append('%')
                val start = text.length
                val end = text.length
                text.setSpan(
                    RelativeSizeSpan(0.75f),
                    start - 1,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                punctualityRateText?.setText(text)
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Puts the trimmed final label back in place of the last animation frame,
                    // which still showed one decimal.
                    punctualityRateText?.setText(percentSpannable)
                }
            })
            animator.setInterpolator(AccelerateDecelerateInterpolator())
            animator.setDuration(3000)
            animator.start()
        } else {
            punctualityRateText?.setText(percentSpannable)
        }
    }

    /**
     * buildView calls this with the view it finds under the swipe-refresh id; null leaves the
     * screen with no refresh listener.
     */
    fun setSwipeRefresh(swipeRefresh: @kotlin.Suppress("RestrictedApi") SwitchableSwipeRefreshLayout?) {
        this.swipeRefresh = swipeRefresh
    }
}
