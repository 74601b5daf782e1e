/*
 * Binds a TimetableScheduleItem into one of three layouts in one view. An empty day gets a
 * placeholder. A term event gets an expandable panel with title, day count, date range and type.
 * Any other item gets an event card, or a "no events" card when it has no start time. For cards,
 * the time fields are compared with now to pick current or past styling. The card also fills
 * subject, time, room, teacher, description, link and attachments, and sends card clicks to the
 * ItemFactory. The term panel's open state lives on the model, so it survives rebinding. The
 * separate expanded field, set through setExpanded, only decides how card rows are sized.
 */
package timetable2

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import adapter.ItemFactory
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.TimetableEvent
import app.format.DateFormats
import app.ids.Drawables
import app.ids.Layouts
import app.ids.Strings
import app.ids.ViewIds
import app.navigation4.AppIconRes
import app.navigation4.PluralRes
import app.navigation4.StringIds
import app.repository3.TimetableScheduleItem
import app.ui.listener.ChoiceMode
import transition.TransitionHelper
import ui.viewholders2.ItemViewHolder
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

open class TimetableEventViewHolder(
    itemView: View,
    private val itemActions: ItemFactory?
) : ItemViewHolder(itemView) {

    /**
     * Written only by setExpanded and read by bindModel for card events. It is separate from the
     * model's own event-details flag.
     */
    private var expanded = false

    private val cardLayout: ConstraintLayout = itemView.findViewById(ViewIds.eventCard)
    private val emptyMessageView: TextView = itemView.findViewById(ViewIds.emptyMessage)
    private val subjectView: TextView = itemView.findViewById(ViewIds.subject)
    private val timeView: TextView = itemView.findViewById(ViewIds.time)
    private val roomView: TextView = itemView.findViewById(ViewIds.room)
    private val teacherView: TextView = itemView.findViewById(ViewIds.teacher)
    private val detailView: TextView = itemView.findViewById(ViewIds.detail)
    private val linkView: TextView = itemView.findViewById(ViewIds.link)
    private val attachmentsContainer: View = itemView.findViewById(ViewIds.attachments)
    private val expandContainer: ViewGroup = itemView.findViewById(ViewIds.expandContainer)
    private val titleView: TextView = itemView.findViewById(ViewIds.title)
    private val detailsTopView: View = itemView.findViewById(ViewIds.detailsTop)
    private val subtitleView: TextView = itemView.findViewById(ViewIds.subtitle)
    private val detailsRow: View = itemView.findViewById(ViewIds.detailsRow)
    private val rangeView: TextView = itemView.findViewById(ViewIds.range)
    private val typeView: TextView = itemView.findViewById(ViewIds.type)
    private val placeholderView: TextView = itemView.findViewById(ViewIds.placeholder)

    /**
     * Update listener for animateExpand. It writes the current animated value into the heights of
     * both the teacher and detail rows, so they shrink together. It does nothing when the item
     * view has no context.
     */
    private fun applyAnimatedHeight(animation: ValueAnimator) {
        itemView.context?.let {
            val height = animation.getAnimatedValue() as Int
            val teacherLayoutParams = teacherView.getLayoutParams() as ConstraintLayout.LayoutParams
            teacherLayoutParams.height = height
            teacherView.setLayoutParams(teacherLayoutParams)
            val detailLayoutParams = detailView.getLayoutParams() as ConstraintLayout.LayoutParams
            detailLayoutParams.height = height
            detailView.setLayoutParams(detailLayoutParams)
        }
    }

    /**
     * Opens the url through an app chooser. Nothing happens unless the item view's context is an
     * Activity.
     */
    private fun openLink(
        url: CharSequence,
        view: View
    ) {
        val activity = itemView.context as? Activity
        activity?.startActivity(
            Intent.createChooser(
                Intent("android.intent.action.VIEW", Uri.parse(url.toString())),
                itemView.context.getResources().getString(StringIds.openWith)
            )
        )
    }

    /**
     * Flips the flag stored on the model before showing or hiding the panel. Because of this, a
     * later bindModel restores the same state.
     */
    private fun toggleExpanded(
        model: TimetableScheduleItem,
        view: View
    ) {
        model.setEventDetailsExpanded(!model.isEventDetailsExpanded())
        if (model.isEventDetailsExpanded()) {
            showDetails()
        } else {
            hideDetails()
        }
    }

    /**
     * Asks the factory for an object for this model and only acts when it is a
     * View.OnClickListener. A null factory, a null result or any other type means the click is
     * ignored.
     */
    private fun dispatchClick(
        model: TimetableScheduleItem,
        view: View
    ) {
        itemActions?.create(model)?.let { action ->
            if (action is View.OnClickListener) {
                action.onClick(view)
            }
        }
    }

    protected open fun hideLink() {
        linkView.setVisibility(View.GONE)
    }

    /**
     * Only stores the flag. It takes effect the next time a card event is bound.
     */
    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    /**
     * These are the same five panel rows that showDetails makes visible.
     */
    protected open fun hideDetails() {
        detailsTopView.setVisibility(View.GONE)
        subtitleView.setVisibility(View.GONE)
        detailsRow.setVisibility(View.GONE)
        rangeView.setVisibility(View.GONE)
        typeView.setVisibility(View.GONE)
    }

    protected open fun showDetails() {
        detailsTopView.setVisibility(View.VISIBLE)
        subtitleView.setVisibility(View.VISIBLE)
        detailsRow.setVisibility(View.VISIBLE)
        rangeView.setVisibility(View.VISIBLE)
        typeView.setVisibility(View.VISIBLE)
    }

    // Animates the teacher and detail rows from their current height down to 1px
    protected open fun animateExpand() {
        // The detail row also starts from the teacher row's height, not its own, and both change
        // over 300 ms.
        val animator = ValueAnimator.ofInt(teacherView.getHeight(), 1)
        animator.setDuration(300L)
        animator.addUpdateListener { applyAnimatedHeight(it) }
        animator.start()
    }

    protected open fun applyConstraints() {
        // Both rows are measured against the card's current width.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(cardLayout.getWidth(), 1073741824)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0)
        teacherView.measure(widthSpec, heightSpec)
        detailView.measure(widthSpec, heightSpec)
        val teacherHeight = teacherView.getMeasuredHeight()
        val detailHeight = detailView.getMeasuredHeight()

        // Fixing each row to its measured height replaces any shrunken height left by
        // animateExpand.
        val teacherLayoutParams = teacherView.getLayoutParams() as ConstraintLayout.LayoutParams
        teacherLayoutParams.height = teacherHeight
        teacherView.setLayoutParams(teacherLayoutParams)
        val detailLayoutParams = detailView.getLayoutParams() as ConstraintLayout.LayoutParams
        detailLayoutParams.height = detailHeight
        detailView.setLayoutParams(detailLayoutParams)

        TransitionHelper.animateLayout(cardLayout)
        // The constraints are cloned from the Layouts.timetableEvent resource and applied to the
        // card, so any constraint changes made at runtime are replaced.
        val constraints = ConstraintSet()
        constraints.clone(itemView.context, Layouts.timetableEvent)
        constraints.applyTo(cardLayout)
    }

    /**
     * The same as showPastStyle except for the background. Both bring back the views that
     * showNoEvents hides and clear its message.
     */
    protected open fun showCurrentStyle() {
        cardLayout.setBackgroundResource(Drawables.currentEventBackground)
        emptyMessageView.setVisibility(View.GONE)
        emptyMessageView.setText("")
        subjectView.setVisibility(View.VISIBLE)
        teacherView.setVisibility(View.VISIBLE)
        detailView.setVisibility(View.VISIBLE)
    }

    protected open fun showPastStyle() {
        cardLayout.setBackgroundResource(Drawables.eventBackground)
        emptyMessageView.setVisibility(View.GONE)
        emptyMessageView.setText("")
        subjectView.setVisibility(View.VISIBLE)
        teacherView.setVisibility(View.VISIBLE)
        detailView.setVisibility(View.VISIBLE)
    }

    protected open fun showAttachments() {
        attachmentsContainer.setVisibility(View.VISIBLE)
    }

    /**
     * The subject, teacher and detail rows are hidden and the message takes their place.
     */
    protected open fun showNoEvents() {
        cardLayout.setBackgroundResource(Drawables.noEventsBackground)
        emptyMessageView.setVisibility(View.VISIBLE)
        emptyMessageView.setText(itemView.context.getString(Strings.noEvents))
        subjectView.setVisibility(View.GONE)
        teacherView.setVisibility(View.GONE)
        detailView.setVisibility(View.GONE)
    }

    protected open fun showLink() {
        linkView.setVisibility(View.VISIBLE)
    }

    override fun bind(
        model: Any,
        position: Int,
        mode: ChoiceMode?
    ) {
        // The cast throws if the model is not a TimetableScheduleItem.
        bindModel(
            model as TimetableScheduleItem,
            position,
            mode
        )
    }

    open fun bindModel(
        model: TimetableScheduleItem,
        position: Int,
        mode: ChoiceMode?
    ) {
        // There are three cases: an empty day gets the placeholder, a term event gets the
        // expandable panel, and anything else gets the card.
        if (model.isEmptyDay()) {
            showPlaceholder()
        } else {
            model.getTimeZone()
            if (model.isTermEvent()) {
                showLessonLayout()
                // The subtitle starts as the plain title and is only replaced when the range is
                // not inverted. For example, a count of 5 puts the title and the plural form of "5
                // days" into the titleWithDayCount string.
                var subtitle = model.getTitle()
                setTitle(subtitle)
                val startDate = model.getStartDate()
                val endDate = model.getEndDate()
                if (startDate <= endDate) {
                    val dayCount = DateFormats.daysBetween(startDate, endDate, TimeZone.getTimeZone("GMT")).size
                    subtitle = itemView.context.getResources().getString(
                        Strings.titleWithDayCount,
                        subtitle,
                        itemView.context.getResources().getQuantityString(PluralRes.days, dayCount, dayCount)
                    )
                }
                // When the start is after the end, the raw title is used unchanged, so a null
                // title throws here.
                setSubtitle(subtitle!!)
                // The dates are formatted in GMT, the same zone daysBetween used, so the shown
                // range matches the counted days.
                val startText = DateFormats.formatDate(Date(startDate), TimeZone.getTimeZone("GMT"))
                val endText = DateFormats.formatDate(Date(endDate), TimeZone.getTimeZone("GMT"))
                val rangeText = itemView.context.getResources().getString(Strings.dateRange, startText, endText)
                setRange(rangeText)
                // An unrecognised type value falls back to the holiday label.
                val typeText = when (model.getEventType()) {
                    TimetableEvent.Type.TERM.value -> itemView.context.getString(Strings.term)
                    TimetableEvent.Type.HALF_TERM.value -> itemView.context.getString(Strings.halfTerm)
                    TimetableEvent.Type.HOLIDAY.value -> itemView.context.getString(Strings.holiday)
                    TimetableEvent.Type.PUBLIC_HOLIDAY.value -> itemView.context.getString(Strings.publicHoliday)
                    TimetableEvent.Type.STAFF_TRAINING.value -> itemView.context.getString(Strings.staffTraining)
                    else -> itemView.context.getString(Strings.holiday)
                }
                setType(typeText!!)
                // Restores the open or closed panel from the model's flag, which toggleExpanded
                // keeps.
                if (model.isEventDetailsExpanded()) {
                    showDetails()
                } else {
                    hideDetails()
                }
                setExpandClick(model)
            } else {
                showCardOnly()
                // A start time of 0 marks an item with no event, which takes the "no events"
                // branch.
                if (model.getStartTime() != 0L) {
                    // The start and end fields are read in the model's zone and now in the device
                    // default. They are compared field by field without conversion.
                    val timeZone = model.getTimeZone()
                    val now = Calendar.getInstance()
                    val start = Calendar.getInstance(timeZone)
                    start.timeInMillis = model.getStartTime()
                    val end = Calendar.getInstance(timeZone)
                    end.timeInMillis = model.getEndTime()
                    // Compared at minute precision: started once the start is not after now
                    val hasStarted = !(start.get(Calendar.YEAR) >= now.get(Calendar.YEAR) &&
                        (start.get(Calendar.YEAR) != now.get(Calendar.YEAR) ||
                            start.get(Calendar.MONTH) >= now.get(Calendar.MONTH)) &&
                        (start.get(Calendar.YEAR) != now.get(Calendar.YEAR) ||
                            start.get(Calendar.MONTH) != now.get(Calendar.MONTH) ||
                            start.get(Calendar.DAY_OF_MONTH) >= now.get(Calendar.DAY_OF_MONTH)) &&
                        (start.get(Calendar.YEAR) != now.get(Calendar.YEAR) ||
                            start.get(Calendar.MONTH) != now.get(Calendar.MONTH) ||
                            start.get(Calendar.DAY_OF_MONTH) != now.get(Calendar.DAY_OF_MONTH) ||
                            start.get(Calendar.HOUR_OF_DAY) >= now.get(Calendar.HOUR_OF_DAY)) &&
                        (start.get(Calendar.YEAR) != now.get(Calendar.YEAR) ||
                            start.get(Calendar.MONTH) != now.get(Calendar.MONTH) ||
                            start.get(Calendar.DAY_OF_MONTH) != now.get(Calendar.DAY_OF_MONTH) ||
                            start.get(Calendar.HOUR_OF_DAY) != now.get(Calendar.HOUR_OF_DAY) ||
                            start.get(Calendar.MINUTE) > now.get(Calendar.MINUTE)))
                    // Compared at minute precision: not ended while the end is after now
                    val hasNotEnded = !(end.get(Calendar.YEAR) <= now.get(Calendar.YEAR) &&
                        (end.get(Calendar.YEAR) != now.get(Calendar.YEAR) ||
                            end.get(Calendar.MONTH) <= now.get(Calendar.MONTH)) &&
                        (end.get(Calendar.YEAR) != now.get(Calendar.YEAR) ||
                            end.get(Calendar.MONTH) != now.get(Calendar.MONTH) ||
                            end.get(Calendar.DAY_OF_MONTH) <= now.get(Calendar.DAY_OF_MONTH)) &&
                        (end.get(Calendar.YEAR) != now.get(Calendar.YEAR) ||
                            end.get(Calendar.MONTH) != now.get(Calendar.MONTH) ||
                            end.get(Calendar.DAY_OF_MONTH) != now.get(Calendar.DAY_OF_MONTH) ||
                            end.get(Calendar.HOUR_OF_DAY) <= now.get(Calendar.HOUR_OF_DAY)) &&
                        (end.get(Calendar.YEAR) != now.get(Calendar.YEAR) ||
                            end.get(Calendar.MONTH) != now.get(Calendar.MONTH) ||
                            end.get(Calendar.DAY_OF_MONTH) != now.get(Calendar.DAY_OF_MONTH) ||
                            end.get(Calendar.HOUR_OF_DAY) != now.get(Calendar.HOUR_OF_DAY) ||
                            end.get(Calendar.MINUTE) <= now.get(Calendar.MINUTE)))
                    // The start minute counts as started and the end minute counts as ended. A
                    // 10:00 to 11:00 event is current from 10:00 to 10:59 and gets past styling
                    // from 11:00. An event that has not yet started also gets past styling.
                    if (hasStarted && hasNotEnded) {
                        showCurrentStyle()
                    } else {
                        showPastStyle()
                    }
                    setSubject(model.getSubject())
                    // Both times are formatted in the model's zone and joined as "start - end".
                    setTime(
                        "${DateFormats.formatTime(Date(model.getStartTime()), timeZone, false)} - " +
                            "${DateFormats.formatTime(Date(model.getEndTime()), timeZone, false)}"
                    )
                    setLocation(model.getRoom())
                    // A User is built only to get the formatted surnameWithTitle from the title
                    // and surname.
                    val user = User()
                    user.title = model.getTeacherTitle()
                    user.surname = model.getTeacherSurname()
                    setTeacher(user.surnameWithTitle)
                    setDescription(model.getDescription())
                    // When expanded, the rows shrink by animation. Otherwise they are measured and
                    // reset to their natural height.
                    if (expanded) {
                        animateExpand()
                    } else {
                        applyConstraints()
                    }
                    val url = model.getUrl()
                    // The link text and its click handler are set even when the url is empty. Only
                    // visibility depends on the length.
                    setLinkText(url)
                    if (url.length > 0) {
                        showLink()
                    } else {
                        hideLink()
                    }
                    // The attachments area is visible only when the model has at least one
                    // attachment.
                    if (model.getAttachments().size > 0) {
                        showAttachments()
                    } else {
                        hideAttachments()
                    }
                    setCardClick(model)
                } else {
                    // Every field is cleared and the link and attachments are hidden, so nothing
                    // from an earlier bind stays visible.
                    showNoEvents()
                    setSubject("")
                    setTime("")
                    setLocation("")
                    setTeacher("")
                    setDescription("")
                    hideLink()
                    hideAttachments()
                }
            }
        }
    }

    protected open fun setDescription(text: CharSequence?) {
        detailView.setText(text)
    }

    protected open fun setSubtitle(text: CharSequence?) {
        subtitleView.setText(text)
    }

    protected open fun setTitle(text: CharSequence?) {
        titleView.setText(text)
    }

    protected open fun setRange(text: CharSequence?) {
        rangeView.setText(text)
    }

    protected open fun setType(text: CharSequence?) {
        typeView.setText(text)
    }

    protected open fun setLocation(text: CharSequence?) {
        roomView.setText(text)
    }

    protected open fun setSubject(text: CharSequence?) {
        subjectView.setText(text)
    }

    protected open fun setTeacher(text: CharSequence) {
        teacherView.setText(text)
    }

    protected open fun setTime(text: CharSequence) {
        timeView.setText(text)
    }

    /**
     * htmlEncode escapes the text before it goes into the font tag, so characters such as < in the
     * url show as written. The click still opens the raw text.
     */
    protected open fun setLinkText(text: CharSequence) {
        linkView.setText(
            HtmlCompat.fromHtml("<font color=\"#0e79c9\">${TextUtils.htmlEncode(text.toString())}</font>", 0)
        )
        linkView.setOnClickListener { view -> openLink(text, view) }
    }

    /**
     * The card and the panel are both hidden. The empty-day icon is drawn above the placeholder
     * text.
     */
    protected open fun showPlaceholder() {
        cardLayout.setVisibility(View.GONE)
        expandContainer.setVisibility(View.GONE)
        placeholderView.setVisibility(View.VISIBLE)
        val drawable = ContextCompat.getDrawable(itemView.context, AppIconRes.emptyDayIcon)
        placeholderView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }

    /**
     * Shows only the term-event panel and hides the card and placeholder.
     */
    protected open fun showLessonLayout() {
        cardLayout.setVisibility(View.GONE)
        expandContainer.setVisibility(View.VISIBLE)
        placeholderView.setVisibility(View.GONE)
    }

    /**
     * Shows only the card and hides the term panel and placeholder.
     */
    protected open fun showCardOnly() {
        cardLayout.setVisibility(View.VISIBLE)
        expandContainer.setVisibility(View.GONE)
        placeholderView.setVisibility(View.GONE)
    }

    protected fun setExpandClick(model: TimetableScheduleItem) {
        // The listener keeps the model from this bind. Binding again replaces it.
        expandContainer.setOnClickListener { view -> toggleExpanded(model, view) }
    }

    protected fun setCardClick(model: TimetableScheduleItem) {
        // The listener keeps the model from this bind, so a click always goes to the item last
        // bound.
        cardLayout.setOnClickListener { view -> dispatchClick(model, view) }
    }

    protected open fun hideAttachments() {
        attachmentsContainer.setVisibility(View.GONE)
    }
}
