package app.fragments.state

import android.os.Bundle
import androidx.lifecycle.Observer
import app.logging.LoggerHolder
import app.repository3.RepositoryResult
import app.state.ConnectionSource
import app.state.InitialValueDelegate
import app.state.ValueDelegate
import app.submissions.view.BottomPanel
import app.submissions.view.TodoItemContract
import app.allevik.ValidationError
import app.allevik.ToDoItemBuilder
import com.priritec.workset.ui.fragments.contracts.CustomTodoItemFragmentContract
import mappers.WorksetStateMapper
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.models.RepeatType
import uk.co.pelrevan.android.ui.actions.ActionType
import result.ItemBuildResult
import java.util.Calendar

class CustomTodoItemPresenter : TodoItemContract, ConnectionSource {

    /**
     * Set by bindViewModel; while null, every observer registration and view-model call is
     * skipped.
     */
    private var viewModel: CustomTodoItemFragmentContract.ViewModel? = null
    /**
     * Set by attachView; it is the lifecycle owner for every observer, so nothing is observed
     * until it is set.
     */
    private var viewContract: BottomPanel? = null
    /**
     * The item found for the loaded item's classTaskId; currentItem falls back to it when task is
     * null.
     */
    private var linkedTodoItem: ToDoItem? = null
    var isRefreshing: Boolean by InitialValueDelegate(false)
    /**
     * Cached lists fed by the view-model observers and written to the Bundle, so the selectors
     * still have data after a restore.
     */
    private var repeatTypes: List<RepeatType> = mutableListOf()
    private var tasks: List<ToDoItem> = mutableListOf()
    private var loading = false
    // Observers are registered only once, on the first call to onViewCreated()
    private val stateLazy = lazy {
        observeRefresh()
        observeRepeatTypes()
        observeTasks()
        if (isExistingItem()) {
            observeTodoItem()
            observeLinkedTask()
            observeUpdateEvent()
            observeDeleteEvent()
        } else {
            observeUpsertEvent()
        }
    }
    private var title: String? = null
    var dueOnDate: Calendar? by ValueDelegate()
    var dueOnTime: Calendar? by ValueDelegate()
    var repeatStartDate: Calendar? by ValueDelegate()
    var repeatTime: Calendar? by ValueDelegate()
    var repeatEndDate: Calendar? by ValueDelegate()
    @get:JvmName("repeatTypeValue")
    var repeatType: RepeatType? by ValueDelegate()
    var task: ToDoItem? by ValueDelegate()
    private var completed = false
    /**
     * Written to the view model before each retry in refresh, and passed along when a missing
     * linked task is requested.
     */
    override var dataAccessId = 0L
    /**
     * 0L marks a new item; any other value makes the form edit that item.
     */
    private var todoId = 0L
    /**
     * Set after the first bindTodoItem and kept in the Bundle, so later emissions of the loaded
     * item, or its redelivery after a restore, do not overwrite the user's edits.
     */
    var isTodoItemHandled = false
    private fun ensureStateInitialized() {
        stateLazy.value
    }

    /**
     * Builds a new builder from the fields on each call, so save and updateViewState always see
     * the values as they stand at that moment.
     */
    private fun createState(): ToDoItemBuilder {
        return ToDoItemBuilder(
            dueOnDate,
            dueOnTime,
            repeatStartDate,
            repeatTime,
            repeatEndDate,
            repeatType,
            task,
            getTitle()
        )
    }

    private fun currentState() = createState()

    /**
     * Copies a loaded item into the form. A null interval type, or one RepeatType.fromId maps to
     * null, becomes Never; example: a null type sends dueOn to dueOnDate, while a repeating type
     * sends dueOn to repeatStartDate and recurringStopOn to repeatEndDate.
     */
    private fun bindTodoItem(item: ToDoItem) {
        val repeatIntervalType = item.recurringIntervalType
        val repeatType = (if (repeatIntervalType != null)
            RepeatType.fromId(repeatIntervalType)
        else
            null) ?: RepeatType.Never

        this.repeatType = repeatType

        // repeatType is set first, so later reads such as getReminderDate already use the item's
        // kind.
        if (repeatType == RepeatType.Never) {
            bindDueDate(item)
        } else {
            bindRepeatDates(item)
        }

        val taskId = item.classTaskId
        // A linked task is looked up in the cached task list first; only when it is absent is the
        // view model asked to fetch it, and observeLinkedTask fills it in when the result arrives.
        if (taskId != null) {
            getTasks().firstOrNull {
                it.classTaskId == taskId
            }?.let {
                setLinkedTodoItem(it)
                this.task = it
            } ?: viewModel?.retryLinkedTask(dataAccessId, 0L, taskId, true)
        }

        setTitle(item.title)
        setCompleted(item.isCompleted)
    }

    private fun observeLinkedTask() {
        val view = viewContract ?: return
        val vm = viewModel ?: return
        val liveData = vm.getLinkedTask() ?: return

        // Only a successful non-null result is used; a task the user has already picked is not
        // replaced.
        liveData.observe(view, Observer {
            if (it.status == RepositoryResult.Status.SUCCESS) {
                val todoItem = it.data as ToDoItem?
                if (todoItem != null) {
                    setLinkedTodoItem(todoItem)
                    if (task == null) task = todoItem
                }
            }
        })
    }

    private fun observeRefresh() {
        val view = viewContract ?: return
        val vm = viewModel ?: return
        val liveData = vm.getRefresh() ?: return

        liveData.observe(view, Observer {
            isRefreshing = it
        })
    }

    private fun observeRepeatTypes() {
        val view = viewContract ?: return
        val vm = viewModel ?: return
        val liveData = vm.getRepeatTypes() ?: return

        liveData.observe(view, Observer {
            setRepeatTypes(it)
        })
    }

    private fun observeTasks() {
        val view = viewContract ?: return
        val vm = viewModel ?: return
        val liveData = vm.getTasks() ?: return

        liveData.observe(view, Observer {
            setTasks(it)
        })
    }

    private fun observeTodoItem() {
        val view = viewContract ?: return
        val vm = viewModel ?: return
        val liveData = vm.getTodoItem() ?: return

        // Only the first successful non-null item is bound; a failed or empty result leaves the
        // form and the handled flag unchanged.
        liveData.observe(view, Observer {
            if (it.status == RepositoryResult.Status.SUCCESS) {
                val todoItem = it.data as ToDoItem?
                if (todoItem != null) {
                    if (!isTodoItemHandled) {
                        bindTodoItem(todoItem)
                        isTodoItemHandled = true
                    }
                }
            }
        })
    }

    override fun attachView(viewContract: BottomPanel) {
        this.viewContract = viewContract
    }

    override fun bindViewModel(viewModelContract: CustomTodoItemFragmentContract.ViewModel) {
        viewModel = viewModelContract
    }

    override fun getTasks(): List<ToDoItem> = tasks

    override fun getTodoId(): Long = todoId

    override fun getRepeatTypes(): List<RepeatType> {
        return repeatTypes
    }

    fun getTitle(): String? = title

    override fun isExistingItem(): Boolean = getTodoId() != 0L
    override fun isCompleted(): Boolean = completed

    override fun isLoading(): Boolean = loading

    override fun onViewCreated() {
        ensureStateInitialized()
    }

    /**
     * dataAccessId is handed to the view model before the retries so they run against the current
     * item; the view is then redrawn with the values the form holds now.
     */
    override fun refresh() {
        viewModel?.dataAccessId = dataAccessId
        viewModel?.retry(false)
        viewModel?.retryWorksetItem(dataAccessId, getTodoId(), false)
        updateViewState()
    }

    /**
     * Each date is stored as epoch millis with 0L meaning none, so only nonzero values are
     * restored; a Calendar whose millis are exactly 0 comes back as null.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            dataAccessId = savedInstanceState.getLong("data_access_id")
            setId(savedInstanceState.getLong("todo_id"))
            savedInstanceState.getParcelableArrayList<RepeatType>("cached_repeat_types")?.let {
                setRepeatTypes(it)
            }
            savedInstanceState.getParcelableArrayList<ToDoItem>("cached_tasks")?.let {
                setTasks(it)
            }
            // Passing null here clears any linked item set before the restore.
            setLinkedTodoItem(savedInstanceState.getParcelable("cached_task"))

            val dueOnDate = savedInstanceState.getLong("due_on_date")
            if (dueOnDate != 0L) {
                val date = Calendar.getInstance()
                date.timeInMillis = dueOnDate
                this.dueOnDate = date
            }

            val dueOnTime = savedInstanceState.getLong("due_on_time")
            if (dueOnTime != 0L) {
                val time = Calendar.getInstance()
                time.timeInMillis = dueOnTime
                this.dueOnTime = time
            }

            val repeatStartDate = savedInstanceState.getLong("repeat_start_date")
            if (repeatStartDate != 0L) {
                val startDate = Calendar.getInstance()
                startDate.timeInMillis = repeatStartDate
                this.repeatStartDate = startDate
            }

            val repeatTime = savedInstanceState.getLong("repeat_time")
            if (repeatTime != 0L) {
                val time = Calendar.getInstance()
                time.timeInMillis = repeatTime
                this.repeatTime = time
            }

            val repeatEndDate = savedInstanceState.getLong("repeat_end_date")
            if (repeatEndDate != 0L) {
                val endDate = Calendar.getInstance()
                endDate.timeInMillis = repeatEndDate
                this.repeatEndDate = endDate
            }

            repeatType = savedInstanceState.getParcelable("repeat_type")
            task = savedInstanceState.getParcelable("task")
            setTitle(savedInstanceState.getString("title"))
            isRefreshing = savedInstanceState.getBoolean("is_refreshing")
            setCompleted(savedInstanceState.getBoolean("is_completed"))
            isTodoItemHandled = savedInstanceState.getBoolean("is_todo_item_handled")
        } else {
            repeatType = RepeatType.Never
        }
    }

    /**
     * The tag under the ActionType class name picks which field the Bundle fills; matching ignores
     * case, and an unknown or missing tag is only logged.
     */
    override fun onDialogResult(data: Bundle) {
        val tag = data.getString(ActionType::class.java.name)
        when {
            tag.equals("ALERT_SELECT_TASK", ignoreCase = true) -> {
                task = data.getParcelable(Assignment::class.java.name)
            }
            tag.equals("ALERT_SELECT_REPEAT_TYPE", ignoreCase = true) -> {
                repeatType = data.getParcelable(RepeatType::class.java.name)
            }
            tag.equals("ALERT_SELECT_DATE", ignoreCase = true) -> {
                val date = Calendar.getInstance()
                // clear() empties all fields so the value holds only the picked day;
                // Calendar.MONTH is zero-based, so the dialog must send January as 0.
                date.clear()

                date.set(Calendar.YEAR, data.getInt("year"))
                date.set(Calendar.MONTH, data.getInt("month"))
                date.set(Calendar.DAY_OF_MONTH, data.getInt("day"))

                dueOnDate = date
            }

            tag.equals("ALERT_SELECT_START_DATE", ignoreCase = true) -> {
                val date = Calendar.getInstance()
                date.clear()

                date.set(Calendar.YEAR, data.getInt("year"))
                date.set(Calendar.MONTH, data.getInt("month"))
                date.set(Calendar.DAY_OF_MONTH, data.getInt("day"))

                repeatStartDate = date
            }

            tag.equals("ALERT_SELECT_END_DATE", ignoreCase = true) -> {
                val date = Calendar.getInstance()
                date.clear()

                date.set(Calendar.YEAR, data.getInt("year"))
                date.set(Calendar.MONTH, data.getInt("month"))
                date.set(Calendar.DAY_OF_MONTH, data.getInt("day"))

                repeatEndDate = date
            }

            tag.equals("ALERT_SELECT_TIME", ignoreCase = true) -> {
                val time = Calendar.getInstance()
                // Only hour and minute are set on a cleared Calendar, so the value lies on the
                // epoch day; example: hour 14 and minute 30 give 14:30 local time on that day.
                time.clear()

                time.set(Calendar.HOUR_OF_DAY, data.getInt("hour"))
                time.set(Calendar.MINUTE, data.getInt("minute"))

                dueOnTime = time
            }

            tag.equals("ALERT_SELECT_REPEAT_TIME", ignoreCase = true) -> {
                val time = Calendar.getInstance()
                time.clear()

                time.set(Calendar.HOUR_OF_DAY, data.getInt("hour"))
                time.set(Calendar.MINUTE, data.getInt("minute"))

                repeatTime = time
            }

            else -> {
                LoggerHolder.getLogger().log(
                    CustomTodoItemPresenter::class.java.simpleName,
                    "Unknown data tag: $tag"
                )
            }
        }
    }

    override fun saveState(outState: Bundle) {
        // The cached lists are copied into ArrayList because putParcelableArrayList takes only
        // that type.
        val cachedRepeatTypes = ArrayList(getRepeatTypes())
        val cachedTasks = ArrayList(getTasks())
        outState.putLong("data_access_id", dataAccessId)
        outState.putLong("todo_id", getTodoId())
        outState.putParcelableArrayList("cached_repeat_types", cachedRepeatTypes)
        outState.putParcelableArrayList("cached_tasks", cachedTasks)
        outState.putParcelable("cached_task", getLinkedTodoItem())
        // A null date is written as 0L, which restoreState reads back as null.
        outState.putLong("due_on_date", dueOnDate?.timeInMillis ?: 0L)
        outState.putLong("due_on_time", dueOnTime?.timeInMillis ?: 0L)
        outState.putLong("repeat_start_date", repeatStartDate?.timeInMillis ?: 0L)
        outState.putLong("repeat_time", repeatTime?.timeInMillis ?: 0L)
        outState.putLong("repeat_end_date", repeatEndDate?.timeInMillis ?: 0L)
        outState.putParcelable("repeat_type", repeatType)
        outState.putParcelable("task", task)
        outState.putString("title", getTitle())
        outState.putBoolean("is_refreshing", isRefreshing)
        outState.putBoolean("is_completed", isCompleted())
        outState.putBoolean("is_todo_item_handled", isTodoItemHandled)
    }

    override fun save() {
        val view = viewContract ?: return
        val state = currentState()

        val result = state.build()
        if (result is ItemBuildResult.Success) {
            val item = result.value as ToDoItem

            if (isExistingItem()) {
                item.id = getTodoId()
                viewModel?.update(item)
            } else {
                viewModel?.upsert(item)
            }
        } else if (result is ItemBuildResult.Failure) {
            view.showDetails(result.value as ValidationError)
        }
    }

    /**
     * Maps the current fields, linked item, edit mode and refresh flag into one view state for the
     * panel; nothing is shown while no view is attached.
     */
    override fun updateViewState() {
        val vm = WorksetStateMapper.map(
            currentState(),
            getLinkedTodoItem(),
            isExistingItem(),
            isRefreshing
        )
        viewContract?.showItem(vm)
    }

    // The value delegates report each change here: the view shows the fields as they now are.
    override fun publishState() = updateViewState()

    override fun deleteItem() {
        viewModel?.delete(getTodoId())
    }

    override fun setTitle(title: String?) {
        this.title = title
    }

    override fun setId(id: Long) {
        this.todoId = id
    }

    fun setRepeatTypes(repeatTypes: List<RepeatType>) {
        this.repeatTypes = repeatTypes
    }

    fun setTasks(tasks: List<ToDoItem>) {
        this.tasks = tasks
    }

    fun setCompleted(completed: Boolean) {
        this.completed = completed
    }

    fun getLinkedTodoItem(): ToDoItem? = linkedTodoItem

    override fun getDueDate(): Calendar? = dueOnDate

    override fun setDueDate(dueDate: Calendar?) {
        dueOnDate = dueDate
    }

    override fun getStartDate(): Calendar? = repeatStartDate

    override fun getEndDate(): Calendar? = repeatEndDate

    override fun setEndDate(endDate: Calendar?) {
        repeatEndDate = endDate
    }

    // Only the time of the item's kind shows: the due time of a one-off item, the repeat time of
    // a repeating one.
    override fun getReminderDate(): Calendar? = if (repeatType == RepeatType.Never) dueOnTime else repeatTime

    /**
     * Writes the same field getReminderDate reads, so repeatType must be set before calling it.
     */
    override fun setReminderDate(reminderDate: Calendar?) {
        if (repeatType == RepeatType.Never) dueOnTime = reminderDate else repeatTime = reminderDate
    }

    override fun getRepeatType(): RepeatType? = repeatType

    override fun getToDoItem(): ToDoItem? = task

    /**
     * A task chosen by the user or bound from the item wins over the linked item.
     */
    override fun currentItem(): ToDoItem? = task ?: getLinkedTodoItem()

    /**
     * 0L when neither a task nor a linked item is present.
     */
    override fun worksetId(): Long = currentItem()?.id ?: 0L

    override fun isEditable(): Boolean = currentItem()?.isCompleted ?: false

    fun setLinkedTodoItem(linkedTodoItem: ToDoItem?) {
        this.linkedTodoItem = linkedTodoItem
    }

    private fun observeUpdateEvent() {
        val view = viewContract ?: return
        val vm = viewModel ?: return
        val liveData = vm.getTodoUpdateEvent() ?: return

        // Success and error of an update lead to different view calls; any other status is
        // ignored.
        liveData.observe(view, Observer {
            when {
                it.status == RepositoryResult.Status.SUCCESS -> view.onSaveClicked()
                it.status == RepositoryResult.Status.ERROR -> view.onBackPressed()
            }
        })
    }

    private fun observeUpsertEvent() {
        val view = viewContract ?: return
        val vm = viewModel ?: return
        val liveData = vm.getTodoUpsertEvent() ?: return

        // Success and error of an upsert lead to different view calls; any other status is
        // ignored.
        liveData.observe(view, Observer {
            when {
                it.status == RepositoryResult.Status.SUCCESS -> view.onDeleteClicked()
                it.status == RepositoryResult.Status.ERROR -> view.hideProgress()
            }
        })
    }

    private fun observeDeleteEvent() {
        val view = viewContract ?: return
        val vm = viewModel ?: return
        val liveData = vm.getTodoDeleteEvent() ?: return

        // Success and error of a delete lead to different view calls; any other status is ignored.
        liveData.observe(view, Observer {
            when {
                it.status == RepositoryResult.Status.SUCCESS -> view.onResume()
                it.status == RepositoryResult.Status.ERROR -> view.onRefresh()
            }
        })
    }

    /**
     * dueOn of 0L means no due date and leaves dueOnDate as it was; the due time is set only when
     * both hour and minute are present, on a cleared Calendar holding just those two fields.
     */
    private fun bindDueDate(item: ToDoItem) {
        if (item.dueOn != 0L) {
            val dueOnDate = Calendar.getInstance()
            dueOnDate.timeInMillis = item.dueOn

            this.dueOnDate = dueOnDate
        }

        val hour = item.dueHour
        val minute = item.dueMinute
        if (hour != null && minute != null) {
            val dueOnTime = Calendar.getInstance()
            dueOnTime.clear()
            dueOnTime.set(Calendar.HOUR_OF_DAY, hour)
            dueOnTime.set(Calendar.MINUTE, minute)

            this.dueOnTime = dueOnTime
        }
    }

    /**
     * Same rules as bindDueDate, but the values go to the repeat fields; recurringStopOn of 0L
     * leaves repeatEndDate as it was.
     */
    private fun bindRepeatDates(item: ToDoItem) {
        if (item.dueOn != 0L) {
            val repeatStartDate = Calendar.getInstance()
            repeatStartDate.timeInMillis = item.dueOn

            this.repeatStartDate = repeatStartDate
        }

        val hour = item.dueHour
        val minute = item.dueMinute
        if (hour != null && minute != null) {
            val reminderTime = Calendar.getInstance()
            reminderTime.clear()
            reminderTime.set(Calendar.HOUR_OF_DAY, hour)
            reminderTime.set(Calendar.MINUTE, minute)

            this.repeatTime = reminderTime
        }

        if (item.recurringStopOn != 0L) {
            val repeatEndDate = Calendar.getInstance()
            repeatEndDate.timeInMillis = item.recurringStopOn

            this.repeatEndDate = repeatEndDate
        }
    }
}
