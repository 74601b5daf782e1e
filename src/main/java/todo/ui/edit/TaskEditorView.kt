/*
 * Drives an Android editor screen for a to-do reminder: createView inflates the layout, looks up
 * its widgets and binds click, editor-action, focus and text listeners built on the
 * ReminderViewModel, and the ReminderEditView overrides let that model push state back into the
 * widgets. Four selector rows (title, date, time, repeat) each switch between a filled look and an
 * empty look. The filled look has value text, value colour, a smaller top padding, a visible clear
 * button and the selected underline. The empty look has hint text, hint colour, the default
 * underline and no clear button. The free-text input field has its own pair, setMessage and
 * clearMessage, while several overrides only show a message through controller. createView must
 * run first, since most overrides read root.
 */
package todo.ui.edit

import android.graphics.RectF
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import ui.animation.AnchorTracker
import ui.animation.AnchorTrackerImpl
import com.google.android.material.textfield.TextInputLayout
import app.reminders3.ReminderEditView
import app.format.DateFormats
import app.ui.listeners.DatePickerClickListener
import app.ui.listeners.EditorActionListener
import app.ui.listeners.RepeatTypeClickListener
import app.ui.listeners.TextChangeWatcher
import app.ui.listeners.TimePickerClickListener
import app.ui.listeners.TodoSelectClickListener
import fendaza.ReminderViewModel
import reminders.R
import app.base.BaseScreen
import uk.co.pelrevan.android.db.entities.ToDoItem
import watchers.InputTextWatcher
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import design.R as DesignR

/**
 * The view model passed in also goes to BaseScreen, and methods read it back through getPartial()
 * with a cast to ReminderViewModel.
 */
class TaskEditorView(
    partial: ReminderViewModel,
    inflater: LayoutInflater,
    group: ViewGroup?
) : BaseScreen(partial, inflater, group), ReminderEditView {

    /**
     * Widget references stay null until createView finds them, and also when the layout lacks an
     * id. Every use goes through ?., so a missing view just skips that update.
     */
    private var scrollView: NestedScrollView? = null
    private var titleClearButton: TextView? = null
    private var titleText: TextView? = null
    private var titleUnderline: View? = null
    private var inputHint: TextView? = null
    private var inputLayout: TextInputLayout? = null
    private var inputField: EditText? = null
    private var inputUnderline: View? = null
    private var dateClearButton: TextView? = null
    private var dateText: TextView? = null
    private var dateUnderline: View? = null
    private var timeClearButton: TextView? = null
    private var timeText: TextView? = null
    private var timeUnderline: View? = null
    private var repeatClearButton: TextView? = null
    private var repeatText: TextView? = null
    private var repeatUnderline: View? = null
    /**
     * Set only by createView after the repository check. Reading it before then, or after
     * createView returned early, throws UninitializedPropertyAccessException.
     */
    override lateinit var root: View
    /**
     * One tracker per editor instance, fed only by publishAnchorBounds.
     */
    private val anchorTracker: AnchorTracker = AnchorTrackerImpl()

    override fun createView() {
        val partial = getPartial() as ReminderViewModel
        // Without an events repository nothing is inflated and no listeners are bound, which
        // leaves root uninitialized and every widget field null.
        if (partial.eventsRepository == null) {
            return
        }

        // attachToRoot is false, so the container supplies layout parameters but the inflated view
        // is not added to it here.
        val inflated = layoutInflater.inflate(R.layout.task_view, container, false)
        root = inflated

        // The as? cast leaves scrollView null when the found view is not a NestedScrollView,
        // instead of throwing.
        scrollView = root.findViewById<View>(R.id.layout_container) as? NestedScrollView
        titleClearButton = root.findViewById(R.id.clear_button_todo_card)
        titleText = root.findViewById(R.id.text_input)
        titleUnderline = root.findViewById(R.id.item_underline_input)
        inputHint = root.findViewById(R.id.card_input_hint)
        inputLayout = root.findViewById(R.id.text_input_layout_todo_card)
        inputField = root.findViewById(R.id.search_box_edittext)
        inputUnderline = root.findViewById(R.id.underline_search_card)
        dateClearButton = root.findViewById(R.id.clear_date_button)
        dateText = root.findViewById(R.id.date_selector)
        dateUnderline = root.findViewById(R.id.date_selector_underline)
        timeClearButton = root.findViewById(R.id.clear_time_button)
        timeText = root.findViewById(R.id.time_selector)
        timeUnderline = root.findViewById(R.id.time_selector_underline)
        repeatClearButton = root.findViewById(R.id.clear_repeat_button)
        repeatText = root.findViewById(R.id.repeat_selector)
        repeatUnderline = root.findViewById(R.id.repeat_selector_underline)

        // The maximum length comes from an integer resource. LengthFilter trims typed or pasted
        // input past that count, and TextView also runs filters on setText, so a longer message
        // given to setMessage is shown cut. With a limit of 100, a 120-character message keeps its
        // first 100 characters.
        val filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(root.resources.getInteger(R.integer.todo_title_max_length))
        )
        inputField?.filters = filters

        // Listeners are bound only after every lookup above, since bindListeners reads those
        // fields.
        bindListeners(partial)
        onViewsBound()
    }

    private fun onViewsBound() {
    }

    private fun bindListeners(partial: ReminderViewModel) {
        // Each clear button and its value text get separate listener instances of the same type
        // built on the same view model, so a tap on either part of a row reaches the same kind of
        // handler.
        titleClearButton?.setOnClickListener(TodoSelectClickListener(partial))
        titleText?.setOnClickListener(TodoSelectClickListener(partial))
        inputLayout?.setOnClickListener { focusInputField(it) }
        inputField?.setOnEditorActionListener(EditorActionListener(partial))
        // Focus changes route through onInputFocusChange, and the setText it triggers notifies
        // both text watchers added below.
        inputField?.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            onInputFocusChange(view, hasFocus)
        }
        // One watcher holds the view model and the other holds the EditText itself. Both see every
        // change, including the programmatic ones from setMessage and clearMessage.
        inputField?.addTextChangedListener(TextChangeWatcher(partial))
        inputField?.let { editText ->
            editText.addTextChangedListener(InputTextWatcher(editText))
        }
        dateClearButton?.setOnClickListener(DatePickerClickListener(partial))
        dateText?.setOnClickListener(DatePickerClickListener(partial))
        timeClearButton?.setOnClickListener(TimePickerClickListener(partial))
        timeText?.setOnClickListener(TimePickerClickListener(partial))
        repeatClearButton?.setOnClickListener(RepeatTypeClickListener(partial))
        repeatText?.setOnClickListener(RepeatTypeClickListener(partial))
    }

    private fun onInputFocusChange(view: View, hasFocus: Boolean) {
        // Reapplies the current text so setMessage can switch hint visibility to match the new
        // focus state; a null text falls back to an empty string.
        setMessage(inputField?.text ?: "")
    }

    private fun focusInputField(view: View) {
        // When focus actually moves, this fires the focus listener bound above, which refreshes
        // the hint state through setMessage.
        inputField?.requestFocus()
    }

    override fun showTimeMissing() {
        // All message-only overrides share this call shape and differ only in the string resource
        // passed. None of them changes any row's state.
        controller.showMessage(root, root.context.getString(R.string.task_view_edit_mode), -1)
    }

    /**
     * Nothing happens when getSchoolView() returns null. onReminderSaved also ends here, so a save
     * closes the screen the same way.
     */
    override fun onCloseRequested() {
        (getPartial() as ReminderViewModel).getSchoolView()?.finish()
    }

    override fun showRepeatTypePrompt() {
        controller.showMessage(root, root.context.getString(R.string.task_view_repeat_type_picker), -1)
    }

    override fun showNoTaskLinked() {
        controller.showMessage(root, root.context.getString(R.string.task_view_date_picker_hidden), -1)
    }

    override fun showNotInFuture() {
        controller.showMessage(root, root.context.getString(R.string.task_view_note_mode), -1)
    }

    /**
     * Returns the time row to its empty look: hint string and colour, spacing_1x top padding,
     * clear button gone and default underline. setReminderTime is its filled counterpart.
     */
    override fun hideProgress() {
        timeText?.text = root.context.getString(R.string.task_view_details_mode)
        timeText?.setTextColor(ContextCompat.getColor(root.context, DesignR.color.native_todo_type_view_hint_color))
        // Padding order is left, top, right, bottom. Empty rows use spacing_1x on top and filled
        // rows use selector_value_top_padding, both with spacing_0_5x at the bottom.
        timeText?.setPadding(
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_1x),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_1x),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_1x),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_0_5x)
        )
        timeClearButton?.visibility = View.GONE
        timeUnderline?.setBackgroundResource(DesignR.drawable.field_underline_default)
    }

    /**
     * If root can take focus, moving focus there takes it off the input field, which reruns
     * setMessage through the focus listener. The keyboard is then hidden through the view model.
     */
    override fun showSnackbar() {
        root.requestFocus()
        (getPartial() as ReminderViewModel).hideKeyboard()
    }

    /**
     * Filled look for the repeat row. The key is shown through localizeRepeat, so an unknown key
     * appears exactly as given.
     */
    override fun showRepeatType(repeatType: String) {
        repeatText?.text = localizeRepeat(repeatType)
        repeatText?.setTextColor(ContextCompat.getColor(root.context, DesignR.color.native_todo_type_view_text_color))
        repeatText?.setPadding(
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_1x),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.selector_value_top_padding),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_1x),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_0_5x)
        )
        repeatClearButton?.visibility = View.VISIBLE
        repeatUnderline?.setBackgroundResource(DesignR.drawable.field_underline_selected)
    }

    /**
     * Empty counterpart of showRepeatType, with the repeat hint string.
     */
    override fun clearRepeat() {
        repeatText?.text = root.context.getString(R.string.task_view_repeat_hint)
        repeatText?.setTextColor(ContextCompat.getColor(root.context, DesignR.color.native_todo_type_view_hint_color))
        repeatText?.setPadding(
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_1x),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_1x),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_1x),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_0_5x)
        )
        repeatClearButton?.visibility = View.GONE
        repeatUnderline?.setBackgroundResource(DesignR.drawable.field_underline_default)
    }

    override fun showRepeatTypeMissing() {
        controller.showMessage(root, root.context.getString(R.string.task_view_repeat_missing), -1)
    }

    override fun onReminderSaved() {
        onCloseRequested()
    }

    override fun showDateMissing() {
        controller.showMessage(root, root.context.getString(R.string.task_view_saving_state), -1)
    }

    // Publishes the root view's bounds
    override fun publishAnchorBounds() {
        // x and y are the position in the parent's coordinates including translation, so the
        // rectangle is in parent space. With x 10, y 20, width 100 and height 50 it is (10, 20,
        // 110, 70).
        val bounds = RectF(root.x, root.y, root.x + root.width, root.y + root.height)
        anchorTracker.publishBounds(bounds)
    }

    /**
     * Empty counterpart of setDate, showing the reset string as hint text.
     */
    override fun clearDate() {
        dateText?.text = root.context.getString(R.string.task_view_date_picker_reset)
        dateText?.setTextColor(ContextCompat.getColor(root.context, DesignR.color.native_todo_type_view_hint_color))
        dateText?.setPadding(
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_1x),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_1x),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_1x),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_0_5x)
        )
        dateClearButton?.visibility = View.GONE
        dateUnderline?.setBackgroundResource(DesignR.drawable.field_underline_default)
    }

    override fun setDate(year: Int, month: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        // clear() zeroes every field first, so the time of day is midnight and nothing carries
        // over from the current instant. Month is zero-based: 0 gives January and 11 December.
        // Calendar is lenient by default, so day 32 of month 0 rolls over to the first day of
        // month 1.
        calendar.clear()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        dateText?.text = DateFormats.getSlashDateFormat().format(Date(calendar.timeInMillis))
        dateText?.setTextColor(ContextCompat.getColor(root.context, DesignR.color.native_todo_type_view_text_color))
        dateText?.setPadding(
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_1x),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.selector_value_top_padding),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_1x),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_0_5x)
        )
        dateClearButton?.visibility = View.VISIBLE
        dateUnderline?.setBackgroundResource(DesignR.drawable.field_underline_selected)
    }

    override fun setReminderTime(hour: Int, minute: Int, second: Int) {
        val calendar = Calendar.getInstance()
        calendar.clear()
        // After clear() the date part is the epoch day, so only the time of day matters. The
        // calendar uses the default zone and formatTime is passed that same zone, so hour 14
        // minute 5 displays as that time. Out-of-range values roll over leniently, so hour 25
        // shows as 1 o'clock.
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, second)
        timeText?.text = DateFormats.formatTime(Date(calendar.timeInMillis), TimeZone.getDefault(), false)
        timeText?.setTextColor(ContextCompat.getColor(root.context, DesignR.color.native_todo_type_view_text_color))
        timeText?.setPadding(
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_1x),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.selector_value_top_padding),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_1x),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_0_5x)
        )
        timeClearButton?.visibility = View.VISIBLE
        timeUnderline?.setBackgroundResource(DesignR.drawable.field_underline_selected)
    }

    /**
     * Applies the accent hint colour, accent label style and selected underline even when message
     * is empty; only clearMessage restores the default look. The focus check runs after setText.
     * With focus, the separate hint view is hidden and the floating label is used. Without focus,
     * the hint view is shown and the label is disabled.
     */
    override fun setMessage(message: CharSequence) {
        inputField?.setText(message)
        inputField?.setHintTextColor(ContextCompat.getColor(root.context, DesignR.color.native_message_browser_pinned_icon_tint))
        inputLayout?.setHintTextAppearance(DesignR.style.NativeTheme_OldMapAccentTextInputLayout)
        inputUnderline?.setBackgroundResource(DesignR.drawable.field_underline_selected)
        if (inputField?.isFocused == true) {
            inputHint?.visibility = View.GONE
            inputLayout?.isHintEnabled = true
        } else {
            inputHint?.visibility = View.VISIBLE
            inputLayout?.isHintEnabled = false
        }
    }

    /**
     * Empty look for the title row. showItem is the filled counterpart and shows
     * task.classTaskTitle unchanged.
     */
    override fun clearItem() {
        titleText?.text = root.context.getString(R.string.task_view_task_hint)
        titleText?.setTextColor(ContextCompat.getColor(root.context, DesignR.color.native_todo_type_view_hint_color))
        titleText?.setPadding(
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_1x),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_1x),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_1x),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_0_5x)
        )
        titleClearButton?.visibility = View.GONE
        titleUnderline?.setBackgroundResource(DesignR.drawable.field_underline_default)
    }

    override fun showItem(task: ToDoItem) {
        titleText?.text = task.classTaskTitle
        titleText?.setTextColor(ContextCompat.getColor(root.context, DesignR.color.native_todo_type_view_text_color))
        titleText?.setPadding(
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_1x),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.selector_value_top_padding),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_1x),
            root.context.resources.getDimensionPixelSize(DesignR.dimen.spacing_0_5x)
        )
        titleClearButton?.visibility = View.VISIBLE
        titleUnderline?.setBackgroundResource(DesignR.drawable.field_underline_selected)
    }

    override fun clearMessage() {
        // Setting empty text also notifies both text watchers. Unlike setMessage, the hint view
        // is always hidden here and the floating label always on, whatever the focus.
        inputField?.setText("")
        // The hint colour, floating label style and default underline undo the accent styling that
        // setMessage applies.
        inputField?.setHintTextColor(ContextCompat.getColor(root.context, DesignR.color.native_todo_type_view_hint_color))
        inputLayout?.setHintTextAppearance(DesignR.style.NativeTheme_OldMapFloatingTextInputLayout)
        inputUnderline?.setBackgroundResource(DesignR.drawable.field_underline_default)
        inputHint?.visibility = View.GONE
        inputLayout?.isHintEnabled = true
    }

    /**
     * The match on the key is exact and case-sensitive: "every_day" maps to its string resource,
     * while "Every_Day" or any other unlisted key is returned unchanged and shown raw.
     */
    private fun localizeRepeat(repeatType: String): String = when (repeatType) {
        "week" -> root.context.getString(R.string.task_view_repeat_type_week)
        "every_day" -> root.context.getString(R.string.task_view_repeat_type_every_day)
        "every_two_weeks" -> root.context.getString(R.string.task_view_repeat_type_every_two_weeks)
        "never" -> root.context.getString(R.string.task_view_repeat_type_never)
        "every_month" -> root.context.getString(R.string.task_view_repeat_type_every_month)
        "every_year" -> root.context.getString(R.string.task_view_repeat_type_every_year)
        else -> repeatType
    }
}
