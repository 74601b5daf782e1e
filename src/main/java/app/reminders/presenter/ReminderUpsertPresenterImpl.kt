/*
 * Holds the editing state of one reminder form, shows it on a ReminderEditView and hands a
 * finished ReminderEvent to a ViewModel for storage. Dialog results arrive through receiveData,
 * which routes them to setters. Several of those setters then redraw their part of the view
 * through the private update*State methods. saveState and restoreState carry every field through a
 * Bundle, with -1 standing for an unset date or time part. setListener and bindViewModel must run
 * before initialize, because initialize attaches the LiveData observers only once and skips each
 * one whose view or ViewModel is still null. save checks the fields in a fixed order and reports
 * only the first problem it finds.
 */
package app.reminders.presenter

import android.os.Bundle
import androidx.lifecycle.Observer
import app.reminders3.ReminderEditModel
import app.reminders3.ReminderEditView
import com.priritec.reminders.ui.fragments.contracts.ReminderUpsertFragmentContract.ViewModel
import app.dialogs.ReminderOrigin
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.ReminderEvent
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.ui.actions.ActionType
import java.util.Calendar
import java.util.Date

/**
 * Keeps all form state in plain mutable fields with no locking; the LiveData observers that feed
 * it deliver on the main thread.
 */
class ReminderUpsertPresenterImpl : ReminderEditModel {
    private var view: ReminderEditView?                      = null
    private var viewModel: ViewModel?                        = null
    private var reminder: ReminderEvent?                      = null
    /**
     * Key passed to every ViewModel call (tasks, repeatTypes, upsertResult and upsert) and kept
     * across recreation through the Bundle; it stays 0 until set or restored.
     */
    override var dataAccessId: Long                              = 0
    private var originType: ReminderOrigin.EditMode?                   = null
    private var selectedTask: ToDoItem?                         = null
    private var repeatType: (String)?                         = null
    private var message: CharSequence?                          = null
    private var dateSelected: Boolean                              = false
    private var repeating: Boolean                              = false
    private var allDay: Boolean                              = false
    private var ready: Boolean                              = false
    private var initialized: Boolean                            = false
    private var year: (Int)?                                 = null
    private var hour: (Int)?                                 = null
    private var day: (Int)?                                 = null
    private var minute: (Int)?                               = null
    private var second: (Int)?                               = null
    private var month: (Int)?                              = null
    private var timeSelected: Boolean                            = false
    /**
     * Both option lists come from the ViewModel observers or a restored Bundle; the selected item
     * and the repeat type are drawn only while their list is non-empty.
     */
    private var tasks: (ArrayList<ToDoItem>)?                   = null
    private var repeatTypes: (ArrayList<String>)?              = null

    override fun getTaskList(): ArrayList<ToDoItem>? =
        tasks
    override fun getReminder(): ReminderEvent? =
        reminder
    fun isDateSelected(): Boolean =
        dateSelected
    override fun getRepeatType(): String? =
        repeatType
    override fun getHour(): Int? =
        hour
    fun getMessage(): CharSequence? =
        message
    fun isReady(): Boolean =
        ready
    fun isInitialized(): Boolean =
        initialized
    override fun getOriginDay(): Int? =
        day
    override fun getOriginSecond(): Int? =
        second
    override fun getRepeatTypeList(): ArrayList<String>? =
        repeatTypes
    override fun getToDoItem(): ToDoItem? =
        selectedTask
    override fun getMinute(): Int? =
        minute
    fun getOriginType(): ReminderOrigin.EditMode? =
        originType
    override fun getOriginYear(): Int? =
        year
    override fun getOriginMonth(): Int? =
        month
    fun isTimeSelected(): Boolean =
        timeSelected

        //region Setters
    fun setReminderEvent(value: ReminderEvent?) {
        //region  Body
        reminder = value
        //endregion
    }

    fun setInitialized(value: Boolean) {
        //region  Body
        initialized = value
        //endregion
    }

    override fun setTitle(value: CharSequence?) {
        //region  Body
        message = value
        //endregion
    }

    fun setSelectedTask(value: ToDoItem?) {
        //region  Body
        selectedTask = value
        // Redraws against the list held now, so a selection made before the list has loaded shows
        // the no-task state until setTaskList runs.
        updateTaskState(tasks)
        //endregion
    }

    fun setRepeatType(value: String?) {
        //region  Body
        repeatType = value
        updateRepeatTypeState(repeatTypes)
        //endregion
    }

    fun setOriginYear(value: Int?) {
        //region  Body
        year = value
        //endregion
    }

    fun setOriginSecond(value: Int?) {
        //region  Body
        second = value
        //endregion
    }

    fun setOriginMonth(value: Int?) {
        //region  Body
        month = value
        //endregion
    }

    fun setDateSelected(value: Boolean) {
        //region  Body
        dateSelected = value
        // Draws whatever year, month and day are stored at this moment, so the origin setters must
        // run first, as receiveData and restoreState do; the flag itself does not change what is
        // drawn.
        updateDateState(year, month, day)
        //endregion
    }

    fun setOriginDay(value: Int?) {
        //region  Body
        day = value
        //endregion
    }

    fun setOriginHour(value: Int?) {
        //region  Body
        hour = value
        //endregion
    }

    fun setTimeSelected(value: Boolean) {
        //region  Body
        timeSelected = value
        updateTimeState(hour, minute, second)
        //endregion
    }

    fun setOriginMinute(value: Int?) {
        //region  Body
        minute = value
        //endregion
    }

    fun setOriginType(value: ReminderOrigin.EditMode?) {
        //region  Body
        originType = value
        //endregion
    }

    fun setTaskList(value: (ArrayList<ToDoItem>)?) {
        //region  Body
        tasks = value
        // Redraws the current selection against the new list; observeTasks calls this on each
        // LiveData emission.
        updateTaskState(value)
        //endregion
    }

    fun setRepeatTypeList(value: (ArrayList<String>)?) {
        //region  Body
        repeatTypes = value
        updateRepeatTypeState(value)
        //endregion
    }

    override fun isRepeating(): Boolean = repeating

    /**
     * isActive, setActive and isNew are fixed stubs, so the form always reports an active,
     * existing reminder and ignores setActive.
     */
    override fun isActive(): Boolean = true

    override fun setActive(active: Boolean) {}

    override fun isNew(): Boolean = false

    override fun setRepeating(value: Boolean) {
        //region  Body
        repeating = value
        //endregion
    }

    override fun setAllDay(value: Boolean) {
        //region  Body
        allDay = value
        //endregion
    }

    override fun setListener(value: ReminderEditView) {
        //region  Body
        view = value
        //endregion
    }

    override fun bindViewModel(value: ViewModel) {
        //region  Body
        viewModel = value
        //endregion
    }

    /**
     * Calls after the first do nothing, since the lazy initializer has already run; view and
     * ViewModel must be set beforehand.
     */
    fun initialize() {
        //region  Body
        ensureInitialized()
        //endregion
    }
        //endregion Setters

        //region Object Members
    override fun saveState(outState: Bundle) {
        //region  Body
        outState.putLong("dataAccessId", dataAccessId)
        outState.putBoolean("initialized", isInitialized())
        outState.putParcelable(ReminderEvent::class.java.name, getReminder())
        outState.putSerializable(ReminderOrigin.EditMode::class.java.name, getOriginType())
        // The selected item is stored under the Assignment key; restoreState reads it back
        // from the same key.
        outState.putParcelable(Assignment::class.java.name, getToDoItem())
        // The repeat type is a plain String keyed by the RepeatType2 class name; receiveData and
        // restoreState read it back from the same key.
        outState.putString(ReminderEvent.RepeatType2::class.java.name, getRepeatType())
        outState.putCharSequence("message", getMessage())
        // -1 marks an unset date or time part
        outState.putInt("originYear", getOriginYear() ?: -1)
        outState.putInt("originMonth", getOriginMonth() ?: -1)
        outState.putInt("originDay", getOriginDay() ?: -1)
        outState.putInt("originHour", getHour() ?: -1)
        outState.putInt("originMinute", getMinute() ?: -1)
        outState.putInt("originSecond", getOriginSecond() ?: -1)
        outState.putBoolean("isDateSelected", isDateSelected())
        outState.putBoolean("isTimeSelected", isTimeSelected())
        // The list keys are prefixed with the Collection class name so they differ from the
        // single-item keys above that use the same class names.
        outState.putParcelableArrayList(Collection::class.java.name + "_" + Assignment::class.java.name, getTaskList())
        outState.putStringArrayList(Collection::class.java.name + "_" + ReminderEvent.RepeatType2::class.java.name, getRepeatTypeList())
        //endregion
    }

    override fun receiveData(inState: Bundle) {
        //region  Body
        val action = inState.getString(ActionType::class.java.name)
        // Dispatches on the action string sent with a dialog result, ignoring case; a null or
        // unknown action leaves all state unchanged.
        when {
            action == null -> {
            }
            action.equals("ALERT_SELECT_TASK", ignoreCase = true) -> {
                setSelectedTask(inState.getParcelable(Assignment::class.java.name))
            }
            action.equals("ALERT_SELECT_REPEAT_TYPE", ignoreCase = true) -> {
                setRepeatType(inState.getString(ReminderEvent.RepeatType2::class.java.name))
            }
            action.equals("ALERT_SELECT_DATE", ignoreCase = true) -> {
                // getInt yields 0 for a missing key, so a date result without year, month or day
                // stores 0 rather than null and then counts as a complete date.
                setOriginYear(inState.getInt("year"))
                setOriginMonth(inState.getInt("month"))
                setOriginDay(inState.getInt("day"))
                setDateSelected(true)
            }
            action.equals("ALERT_SELECT_TIME", ignoreCase = true) -> {
                setOriginHour(inState.getInt("hour"))
                setOriginMinute(inState.getInt("minute"))
                setOriginSecond(inState.getInt("second"))
                setTimeSelected(true)
            }
        }
        //endregion
    }

    override fun restoreState(savedState: Bundle?) {
        //region  Body
        when (savedState) {
            null -> {
            }
            else -> {
                dataAccessId = savedState.getLong("dataAccessId")
                setInitialized(savedState.getBoolean("initialized"))
                setReminderEvent(savedState.getParcelable(ReminderEvent::class.java.name))
                setOriginType(savedState.getSerializable(ReminderOrigin.EditMode::class.java.name) as? ReminderOrigin.EditMode)
                // The selected item is set before setTaskList, so its redraw here uses the list
                // the presenter held before restoring; the setTaskList call further down redraws
                // it against the restored list.
                setSelectedTask(savedState.getParcelable(Assignment::class.java.name))
                setRepeatType(savedState.getString(ReminderEvent.RepeatType2::class.java.name))
                setTitle(savedState.getCharSequence("message"))
                // Turns the -1 sentinel from saveState back into null. For example, an unset hour
                // saved as -1 comes back as null, so save still reports the time as missing. A key
                // absent from the Bundle reads as 0, not -1.
                setOriginYear(savedState.getInt("originYear").takeIf { it != -1 })
                setOriginMonth(savedState.getInt("originMonth").takeIf { it != -1 })
                setOriginDay(savedState.getInt("originDay").takeIf { it != -1 })
                setOriginHour(savedState.getInt("originHour").takeIf { it != -1 })
                setOriginMinute(savedState.getInt("originMinute").takeIf { it != -1 })
                setOriginSecond(savedState.getInt("originSecond").takeIf { it != -1 })
                // Runs after all date and time parts are restored, so the redraws it triggers see
                // the restored values.
                setDateSelected(savedState.getBoolean("isDateSelected"))
                setTimeSelected(savedState.getBoolean("isTimeSelected"))
                setTaskList(savedState.getParcelableArrayList(Collection::class.java.name + "_" + Assignment::class.java.name))
                setRepeatTypeList(savedState.getStringArrayList(Collection::class.java.name + "_" + ReminderEvent.RepeatType2::class.java.name))
            }
        }
        //endregion
    }
        //endregion Object Members

        //region Object
    fun refreshState() {
        //region  Body
        updateMessageState(getMessage())
        // Redraws message, date and time from the stored fields; tasks and repeat types are
        // redrawn by their own setters and observers instead.
        updateDateState(getOriginYear(), getOriginMonth(), getOriginDay())
        updateTimeState(getHour(), getMinute(), getOriginSecond())
        //endregion
    }

    private fun updateMessageState(charSequence: CharSequence?) {
        //region  Body
        when {
            charSequence != null -> {
                view?.setMessage(charSequence)
            }
            else -> {
                view?.clearMessage()
            }
        }
        //endregion
    }

    private fun updateDateState(year: (Int)?, month: (Int)?, day: (Int)?) {
        //region  Body
        when {
            // Any missing date part makes the view clear the date instead of showing a partial
            // date.
            year == null || month == null || day == null -> view?.clearDate()
            else -> view?.setDate(year, month, day)
        }
        //endregion
    }

    private fun updateTimeState(hour: (Int)?, minute: (Int)?, second: (Int)?) {
        //region  Body
        when {
            hour == null || minute == null || second == null -> view?.hideProgress()
            else -> view?.setReminderTime(hour, minute, second)
        }
        //endregion
    }

    private fun updateRepeatTypeState(repeatTypes: (ArrayList<String>)?) {
        //region  Body
        when {
            // The chosen repeat type is shown only when the list is non-empty and one has been
            // chosen; otherwise the view prompts for one.
            repeatTypes == null || repeatTypes.size <= 0 || getRepeatType() == null -> view?.showRepeatTypePrompt()
            else -> view?.showRepeatType(getRepeatType()!!)
        }
        //endregion
    }

    /**
     * Follows the same rule as updateRepeatTypeState: the selected item is shown only when the
     * list is non-empty and an item is chosen.
     */
    private fun updateTaskState(tasks: (ArrayList<ToDoItem>)?) {
        //region  Body
        when {
            tasks == null || tasks.size <= 0 || getToDoItem() == null -> view?.showNoTaskLinked()
            else -> view?.showItem(getToDoItem()!!)
        }
        //endregion
    }

    override fun save() {
        //region  Body
        val message = getMessage()
        val year = getOriginYear()
        val month = getOriginMonth()
        val day = getOriginDay()
        val hour = getHour()
        val minute = getMinute()
        val second = getOriginSecond()
        val repeatType = getRepeatType()
        // The branches run top to bottom and only the first match acts. Once the null branches are
        // passed, Kotlin smart-casts year through second to Int. The past-time clause compares
        // field by field from year down to second. For example, on the chosen day with the current
        // hour at 14, a chosen hour of 15 fails the hour clause, so the reminder is accepted,
        // while a chosen hour of 14 goes on to compare minutes.
        when {
            message.isNullOrBlank() -> {
                view?.showProgress()
            }
            !(year != null && month != null && day != null) -> {
                view?.showDateMissing()
            }
            !(hour != null && minute != null && second != null) -> {
                view?.showTimeMissing()
            }
            // the chosen date and time is not after the current moment
            Calendar.getInstance().let { now -> now.get(Calendar.YEAR) >= year && (now.get(Calendar.YEAR) != year || now.get(Calendar.MONTH) >= month) && (now.get(Calendar.YEAR) != year || now.get(Calendar.MONTH) != month || now.get(Calendar.DAY_OF_MONTH) >= day) && (now.get(Calendar.YEAR) != year || now.get(Calendar.MONTH) != month || now.get(Calendar.DAY_OF_MONTH) != day || now.get(Calendar.HOUR_OF_DAY) >= hour) && (now.get(Calendar.YEAR) != year || now.get(Calendar.MONTH) != month || now.get(Calendar.DAY_OF_MONTH) != day || now.get(Calendar.HOUR_OF_DAY) != hour || now.get(Calendar.MINUTE) >= minute) && (now.get(Calendar.YEAR) != year || now.get(Calendar.MONTH) != month || now.get(Calendar.DAY_OF_MONTH) != day || now.get(Calendar.HOUR_OF_DAY) != hour || now.get(Calendar.MINUTE) != minute || now.get(Calendar.SECOND) >= second) } -> {
                view?.showNotInFuture()
            }
            repeatType == null -> {
                view?.showRepeatTypeMissing()
            }
            else -> {
                val calendar = Calendar.getInstance()
                // clear resets every field, including milliseconds, so the stored moment has zero
                // milliseconds rather than those of the current time.
                calendar.clear()
                // The same fields as the past-time check, so what is stored is exactly the
                // moment that check accepted.
                calendar.set(Calendar.YEAR, year)
                // month goes into Calendar.MONTH, which counts from 0, the same field the
                // past-time check compared it against.
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, day)
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                calendar.set(Calendar.SECOND, second)
                val event = ReminderEvent.createEmpty().also {
                    // With no item selected, the event is stored with assignmentId 0.
                    it.assignmentId = getToDoItem()?.classTaskId ?: 0L
                    it.assignmentType = getToDoItem()?.type ?: ""
                    it.message = message
                    it.reminderOriginDate = Date(calendar.timeInMillis)
                    it.repeatType = repeatType
                }
                // Completion comes back through the upsertResult observer registered in
                // observeUpsertResult, which tells the view the reminder was saved.
                viewModel?.upsert(dataAccessId, event)
            }
        }
        //endregion
    }

    override fun clearSelection() {
        //region  Body
        //endregion
    }

    /**
     * Kotlin lazy uses its synchronized mode by default, so these three subscriptions are
     * registered at most once per presenter, on the first read of value.
     */
    private val initializer = lazy {
        observeTasks()
        observeRepeatTypes()
        observeUpsertResult()
    }

    private fun ensureInitialized() {
        //region  Body
        initializer.value
        //endregion
    }

    private fun observeTasks() {
        //region  Body
        view?.let {
            // Draws the current selection before subscribing, so a list restored from a Bundle is
            // shown before the LiveData delivers. The view serves as the LifecycleOwner, so
            // LiveData drops the observer when that lifecycle is destroyed. Each emission is
            // copied into a new ArrayList before it is stored.
            updateTaskState(getTaskList())
            //region Anonymous Function
            viewModel?.tasks(dataAccessId)?.observe(it, Observer { tasks ->
                setTaskList(tasks?.let { list ->
                    @Suppress("UNCHECKED_CAST")
                    ArrayList<ToDoItem>(list as Collection<ToDoItem>)
                })
            })
            //endregion
        }
        //endregion
    }

    private fun observeRepeatTypes() {
        //region  Body
        view?.let {
            // Follows the same pattern as observeTasks, for the repeat-type list.
            updateRepeatTypeState(getRepeatTypeList())
            //region Anonymous Function
            viewModel?.repeatTypes(dataAccessId)?.observe(it, Observer { repeatTypes ->
                setRepeatTypeList(repeatTypes?.let { list ->
                    @Suppress("UNCHECKED_CAST")
                    ArrayList<String>(list as Collection<String>)
                })
            })
            //endregion
        }
        //endregion
    }

    private fun observeUpsertResult() {
        //region  Body
        view?.let {
            updateRepeatTypeState(getRepeatTypeList())
            // Every emission from upsertResult, whatever its value, is reported to the view as a
            // completed save.
            viewModel?.upsertResult(dataAccessId)?.observe(it, Observer { _ ->
                it.onReminderSaved()
            })
        }
        //endregion
    }
        //endregion Object
}
