/*
 * Presents the attendance register screen. It keeps the current students, mark items and option
 * items, plus a per-register-type selection and a baseline of marks, and after each change it
 * hands the bound view a complete AttendanceRegistersState. Data comes in from view-model LiveData
 * streams (data set, save, live update, add mark, add note), which are registered once through
 * forceInit. Each successful result is merged into the student list and passed through applyData.
 * Edits go out through setAttendanceMarks, which updates the local copy and asks the view model to
 * add each mark. bindRegistersView and renderViewModel must both be called before forceInit,
 * because the observers skip registration when there is no view and the lazy block runs only once.
 */
package app.attendance.marklist

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import app.attendance.ui2.AttendanceMarksView
import app.attendance.ui2.AttendanceRegistersView
import app.attendance3.OverwriteStatus
import app.logging.LoggerHolder
import app.repository3.RepositoryResult
import com.priritec.attendance.ui.fragments.contracts.AttendanceRegistersFragmentContract
import com.priritec.attendance.ui.fragments.models.data.AttendanceMarkItem
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegisterOptionItem
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegisterStudent
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegistersData
import java.util.Date
import uk.co.pelrevan.android.db.entities.AttendanceMark
import uk.co.pelrevan.android.db.entities.RegisterOption
import attendancemodels.AttendanceGender
import attendancemodels.AttendanceRegistersState

/**
 * Most state changes end by building a full AttendanceRegistersState from the current fields and
 * passing it to view?.bindRegisters, so the view is redrawn from the whole state rather than
 * patched.
 */
class AttendanceRegistersPresenterImpl : AttendanceMarksView {

    /**
     * Every assignment, including the one in restoreState, pushes the id to the view model and at
     * once requests a reload with whatever class group, date and register type are current at that
     * moment.
     */
    override var dataAccessId: Long = 0
        set(value) {
            field = value
            viewModel?.dataAccessId = value
            reloadRegisters()
        }
    override var isLoading = false
    override var isInitialized = false
    /**
     * Sent with every reload and every addMark call.
     */
    private var classGroupId: Long = 0
    /**
     * Id of a student waiting to be selected when the next data set is applied; zero means none is
     * pending.
     */
    var initialSelectedModelId: Long = 0
        private set
    /**
     * Currently selected student, exposed as registerId; zero means no selection.
     */
    private var selectedModelId: Long = 0
    /**
     * True as soon as any loaded student is offline; with no students loaded the list is empty and
     * the result is false.
     */
    override val isCommentVisible get() = hasOfflineStudent(getStudents().orEmpty())
    /**
     * Reports all marked whenever the comment text area mode is on or an offline student is
     * present; it does not look at individual marks.
     */
    override val isAllMarked get() = isCommentTextAreaScreen() || isCommentVisible
    /**
     * Outside "am_session", fewer than two present marks, or no marks loaded at all, gives null.
     */
    override val selectedMark get() =
        if (filterText == "am_session") getMarks()?.firstOrNull { it.meaningType == "present" } else {
            // outside the morning session the second "present" mark is used
            getMarks()?.filter { it.meaningType == "present" }?.getOrNull(1)
        }
    /**
     * Set by setEditable, returned by isEditable, and read by isOptionsEnabled for registers that
     * are not sessions.
     */
    private var markingEnabled: Boolean = false
    /**
     * Set by setLoadingVisible and read by isOptionsEnabled for session registers.
     */
    private var noteEnabled: Boolean = false
    /**
     * Turned on by markStudent only when options are enabled; turned off wherever the selected
     * student is cleared.
     */
    private var contextModeEnabled: Boolean = false
    /**
     * Set on a save error, cleared on a save success, included in every bound state and carried
     * across recreation.
     */
    var hasSavingError: Boolean = false
        private set
    /**
     * Next student to act on: among the students visible under the gender filter, the first that
     * is selectable for the register type, is not already selected, and has no mark, a blank mark
     * or "-".
     */
    override val selectedStudent get() =
        getStudents()?.filter { markSelection.containsStudent(it) }?.firstOrNull {
            it.isSelectable(filterText) && it.id != registerId && (it.mark.isNullOrBlank() || it.mark == "-")
        }
    /**
     * Selection is kept per register type, so switching type shows that type's own selection; a
     * type never marked gives an empty list.
     */
    override val selectedIds get() = selectedStudentIds[filterText]?.toList().orEmpty()
    /**
     * The register type doubles as the filter key, so both names always hold the same string.
     */
    override val filterText: String get() = registerType
    /**
     * These three lists stay null until the first data set or a restore fills them.
     */
    private var registerStudents: List<AttendanceRegisterStudent>? = null
    private var markItems: List<AttendanceMarkItem>? = null
    private var optionItems: List<AttendanceRegisterOptionItem>? = null

    private var active: Boolean = false
    private var editAllowed : Boolean = true

    private var view: AttendanceRegistersView? = null
    private var viewModel: AttendanceRegistersFragmentContract.ViewModel? = null
    /**
     * Defaults to the current time until setDate or restoreState replaces it.
     */
    private var date: Date = Date()
    private var initialRegisterType: String = ""
    private var registerType: String = ""
    /**
     * Changed only through setMode.
     */
    override var markMode = AttendanceMarksView.MarkMode.DEFAULT
        get() = field
        private set
    override var markSelection: AttendanceGender = AttendanceGender.ALL

    /**
     * Maps a register type to the ids of students whose marks were changed away from their
     * baseline; updateSelectedStudents maintains it and a successful save clears the current
     * type's entry.
     */
    private var selectedStudentIds: HashMap<String, Set<Long>> = HashMap()
    /**
     * Baseline marks per register type, mapping student id to the mark as first loaded, with
     * offline students stored as an empty string. Used to tell whether a new mark returns a
     * student to where they started.
     */
    private var initialMarks: HashMap<String, HashMap<Long, String?>> = HashMap()

    private val option get() = RegisterOption.isSessionKey(filterText)
    /**
     * For a session register the options follow noteEnabled, otherwise they follow markingEnabled.
     * Example: a session key with noteEnabled false gives false even when marking is enabled.
     */
    private val isOptionsEnabled get() = option && noteEnabled || (!option && markingEnabled)

    /**
     * Registers all five observers the first time its value is read. Later reads do nothing, so no
     * observer is added twice, but one skipped because view was null is not retried.
     */
    private val lazyState = lazy {
        observeDataSet()
        observeSaveRegisters()
        observeLiveUpdates()
        observeAddMark()
        observeAddNote()
    }

    /**
     * Fields are read back in the order shown, and assigning dataAccessId first already triggers a
     * reload through its setter. A null bundle leaves every field untouched.
     */
    override fun restoreState(bundle: Bundle?) {
        with(bundle ?: return) {
            dataAccessId = getLong("dataAccessId")
            setRefreshing(getBoolean("refreshing"))
            isInitialized = getBoolean("initialized")
            contextModeEnabled = getBoolean("isContextModeEnabled")
            registerStudents = getParcelableArrayList("attendanceRegisterStudents")
            markItems = getParcelableArrayList("attendanceMarkItems")
            optionItems = getParcelableArrayList("attendanceRegisterOptionItems")

            // From API 33 the typed getParcelable overload is used; older versions read an untyped
            // Parcelable and keep it only if it is an AttendanceGender, so a missing value leaves
            // markSelection as it was.
            val gender = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable("attendanceGender", AttendanceGender::class.java)
            } else {
                @Suppress("DEPRECATION") getParcelable<Parcelable>("attendanceGender") as? AttendanceGender
            }
            if (gender != null) {
                markSelection = gender
            }

            classGroupId = getLong("classGroupId")
            date = Date(getLong("date"))
            initialRegisterType = getString("initialRegisterType", "")
            registerType = getString("registerType", "")
            // Restores the pending student id, so the next applyData selects that student once its
            // data arrives and then resets the pending id to zero.
            selectMark(getLong("initialSelectedModelId"))
            setSelectedModelId(getLong("selectedModelId"))
            hasSavingError = getBoolean("hasAttendanceResistersSavingError")
            selectedStudentIds = getSerializable("attendanceRegisterSelectedStudents") as HashMap<String, Set<Long>>
            initialMarks = getSerializable("attendanceRegisterInitialMarks") as HashMap<String, HashMap<Long, String?>>
        }
    }

    /**
     * Writes the keys restoreState reads. initialRegisterType is saved through comment,
     * registerType through filterText and the selected student through registerId, each of which
     * returns that field.
     */
    override fun saveState(outState: Bundle) {
        with(outState) {
            putLong("dataAccessId", dataAccessId)
            putBoolean("refreshing", isLoading)
            putBoolean("initialized", isInitialized)
            putBoolean("isContextModeEnabled", isContextModeEnabled())
            putParcelableArrayList("attendanceRegisterStudents", getStudents()?.let { ArrayList(it) })
            putParcelableArrayList("attendanceMarkItems", getMarks()?.let { ArrayList(it) })
            putParcelableArrayList("attendanceRegisterOptionItems", getRegisterStudentIds()?.let { ArrayList(it) })
            putParcelable("attendanceGender", markSelection)
            putLong("classGroupId", classGroupId)
            putLong("date", date.time)
            putString("initialRegisterType", comment)
            putString("registerType", filterText)
            putLong("initialSelectedModelId", initialSelectedModelId)
            putLong("selectedModelId", registerId)
            putBoolean("hasAttendanceResistersSavingError", hasSavingError)
            putSerializable("attendanceRegisterSelectedStudents", selectedStudentIds)
            putSerializable("attendanceRegisterInitialMarks", initialMarks)
        }
    }

    /**
     * setSaveVisible and isSaveEnabled only store and return the same flag; nothing else in the
     * presenter reads it.
     */
    override fun setSaveVisible(isActive: Boolean) {
        this.active = isActive
    }

    override fun isSaveEnabled(): Boolean {
        return this.active
    }

    /**
     * SUCCESS ends refreshing and applies the data, using three empty lists when the data is null
     * so the view is still rebound; LOADING starts refreshing; ERROR ends it and shows the result
     * code, or an empty string when that is null.
     */
    private fun observeDataSet() {
        val v = view ?: return
        viewModel?.dataSet?.observe(v) {
            when (it?.status) {
                RepositoryResult.Status.SUCCESS -> {
                    setRefreshing(false)
                    val data = it?.data as AttendanceRegistersData?
                    if (data != null) {
                        applyData(data, false)
                        // The keyboard is hidden only when the refresh reports that unsaved or
                        // saved marks were overwritten.
                        if (data.attendanceRefreshStatus == OverwriteStatus.UNSAVED_OVERWRITTEN || data.attendanceRefreshStatus == OverwriteStatus.SAVED_OVERWRITTEN) {
                            v.hideKeyboard()
                        }
                    } else {
                        applyData(AttendanceRegistersData(emptyList(), emptyList(), emptyList()), false)
                    }
                }
                RepositoryResult.Status.LOADING -> setRefreshing(true)
                RepositoryResult.Status.ERROR -> {
                    setRefreshing(false)
                    v.showMessage(it?.resultCode.orEmpty())
                }
                else -> {}
            }
        }
    }

    /**
     * On a successful event that carries data, the view is only told its data changed; the local
     * student list is not touched here.
     */
    private fun observeLiveUpdates() {
        val v = view ?: return
        viewModel?.observableLiveUpdateEvent?.observe(v) {
            when (it.status) {
                RepositoryResult.Status.SUCCESS -> {
                    if (it.data != null) {
                        v.notifyDataChanged()
                    }
                }
                RepositoryResult.Status.ERROR -> v.showMessage(it.resultCode.orEmpty())
                else -> {}
            }
        }
    }

    /**
     * On success, saved rows are merged into the current list, this type's baseline and selection
     * are cleared, and the data is applied again. On error, hasSavingError is set, and for invalid
     * late minutes the offending student is selected.
     */
    private fun observeSaveRegisters() {
        val v = view ?: return
        viewModel?.observableSaveAttendanceRegisters?.observe(v) {
            when (it.status) {
                RepositoryResult.Status.SUCCESS -> {
                    setRefreshing(false)
                    LoggerHolder.getLogger().log(
                        javaClass.name,
                        "Attendance registers saved successfully through view model"
                    )
                    val savedStudents = it.data as List<AttendanceRegisterStudent>?
                    if (savedStudents != null) {
                        // Each current row is replaced by a new student built from the saved row
                        // with the same id, keeping the current lastSessionMark; rows the save did
                        // not return are rebuilt from the current data, and the order of the
                        // current list is kept.
                        val updatedStudents = getStudents().orEmpty().map { current ->
                            return@map AttendanceRegisterStudent().apply {
                                id = current.id
                                val newModel = savedStudents.firstOrNull { saved -> saved.id == id }
                                if (newModel != null) {
                                    consume(newModel)
                                    lastSessionMark = current.lastSessionMark
                                } else {
                                    consume(current)
                                }
                            }
                        }
                        // With the baseline removed, the applyData call below records the saved
                        // marks as the new baseline; with the selection removed, no student of
                        // this register type counts as changed.
                        initialMarks.remove(filterText)
                        selectedStudentIds.remove(filterText)
                        applyData(AttendanceRegistersData(updatedStudents, getMarks().orEmpty(), getRegisterStudentIds().orEmpty()), false)
                    }
                    hasSavingError = false
                    v.showLoading()
                }
                RepositoryResult.Status.LOADING -> {
                    setRefreshing(true)
                    LoggerHolder.getLogger().log(
                        javaClass.name,
                        "Attendance registers saving through view model in progress"
                    )
                }
                RepositoryResult.Status.ERROR -> {
                    setRefreshing(false)
                    LoggerHolder.getLogger().log(
                        javaClass.name,
                        "Error with saving attendance registers through view model"
                    )
                    // The first student whose mark is a late code with invalid late minutes is
                    // passed to markStudent, which only selects it if that student is selectable.
                    if (it.resultCode?.contains("attendance_registers_invalid_late_minutes") == true) {
                        getStudents()?.firstOrNull { attendanceRegisterStudent -> AttendanceMark.isLateMarkCode(attendanceRegisterStudent.mark) && !AttendanceMark.isValidLateMinutes(attendanceRegisterStudent.lateMinutes) }
                            ?.apply { markStudent(this) }

                        hasSavingError = true
                        v.showErrorMessage(it.resultCode)
                    } else {
                        hasSavingError = true
                        v.showErrorMessage()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Reading lazyState.value registers the observers on the first call only.
     */
    override fun forceInit() {
        lazyState.value
    }

    /**
     * Records the flag and passes the same value to view.setSaveEnabled.
     */
    fun setRefreshing(refreshing: Boolean) {
        isLoading = refreshing
        view?.setSaveEnabled(refreshing)
    }

    /**
     * Drops the selected student and context mode, then rebinds with the current students and
     * lists.
     */
    override fun clearMarks() {
        selectedModelId = 0
        contextModeEnabled = false
        view?.bindRegisters(
            AttendanceRegistersState(
                viewStudents,
                selectedIds,
                false,
                markItems.orEmpty(),
                getRegisterStudentIds().orEmpty(),
                registerId,
                filterText,
                markSelection,
                isContextModeEnabled(),
                markMode,
                hasSavingError,
                isOptionsEnabled,
                true
            )
        )
    }

    /**
     * Starts from selectedMark and switches to the mark matching the student's lastSessionMark; an
     * unknown student or an unmatched last mark keeps selectedMark, which may be null.
     */
    override fun getDefaultMarkForStudent(studentId: Long): AttendanceMarkItem? {
        var markItem = selectedMark
        val student = getStudents()?.firstOrNull { it.id == studentId }
        if (student != null) {
            val lastMarkItem = getMarks()?.firstOrNull { it.mark == student.lastSessionMark }
            // a student who was physically out last session keeps that mark
            if (lastMarkItem != null && lastMarkItem.physicalType == "physical_out") {
                markItem = lastMarkItem
            }
        }
        return markItem
    }

    /**
     * Sends dataAccessId to the view model again and asks for the registers; setRefreshing gets
     * the current isLoading, so the loading flag keeps its value.
     */
    override fun refresh() {
        setRefreshing(isLoading)
        viewModel?.dataAccessId = dataAccessId
        reloadRegisters()
    }

    override fun getStudents(): List<AttendanceRegisterStudent>? = registerStudents
    override val registerId: Long get() = selectedModelId

    /**
     * Returns initialRegisterType; it is passed as the comment argument to retry and addMark.
     */
    override val comment: String get() = initialRegisterType
    /**
     * Clears the selected student, context mode and student list, so the view is bound with no
     * rows until reloadRegisters brings the new type's data through observeDataSet. The last state
     * flag is the inverse of isEditable.
     */
    override fun changeRegisterType(type: String?, isEditable: Boolean) {
        registerType = type.orEmpty()
        selectedModelId = 0
        contextModeEnabled = false
        registerStudents = emptyList()
        view?.bindRegisters(
            AttendanceRegistersState(
                viewStudents,
                selectedIds,
                true,
                markItems.orEmpty(),
                getRegisterStudentIds().orEmpty(),
                registerId,
                filterText,
                markSelection,
                isContextModeEnabled(),
                markMode,
                hasSavingError,
                isOptionsEnabled,
                !isEditable
            )
        )
        reloadRegisters()
    }

    override fun getMarks(): List<AttendanceMarkItem>? = markItems

    /**
     * Only the mode changes. The new mode is passed straight into the state, and the last flag is
     * the inverse of isProgressActive.
     */
    override fun setMode(mode: AttendanceMarksView.MarkMode, isProgressActive: Boolean) {
        markMode = mode
        view?.bindRegisters(
            AttendanceRegistersState(
                viewStudents,
                selectedIds,
                false,
                markItems.orEmpty(),
                getRegisterStudentIds().orEmpty(),
                registerId,
                filterText,
                markSelection,
                isContextModeEnabled(),
                mode,
                hasSavingError,
                isOptionsEnabled,
                !isProgressActive
            )
        )
    }

    override fun setEditable(editable: Boolean) {
        markingEnabled = editable
    }

    /**
     * A new gender filter changes viewStudents and also clears the selected student and context
     * mode, so no selection carries over to the new filter.
     */
    override fun changeMarkSelection(markSelection: AttendanceGender) {
        this.markSelection = markSelection;
        selectedModelId = 0
        contextModeEnabled = false

        view?.bindRegisters(
            AttendanceRegistersState(
                viewStudents,
                selectedIds,
                true,
                markItems.orEmpty(),
                getRegisterStudentIds().orEmpty(),
                registerId,
                filterText,
                markSelection,
                isContextModeEnabled(),
                markMode,
                hasSavingError,
                isOptionsEnabled,
                true
            )
        )
    }

    /**
     * Returns the option items, kept sorted by createOptionComparator since the last applyData.
     */
    override fun getRegisterStudentIds(): List<AttendanceRegisterOptionItem>? {
        return optionItems
    }

    override fun unload() {
        viewModel?.stopAttendanceRegistersLiveUpdates()
    }

    override fun isEditAllowed(): Boolean = editAllowed

    /**
     * Stores the value returned by comment, not registerType.
     */
    override fun setFilterText(name: String) {
        initialRegisterType = name
    }

    fun setRegisterType(registerType: String) {
        this.registerType = registerType
    }

    fun setSelectedModelId(id: Long) {
        selectedModelId = id
    }

    fun isContextModeEnabled(): Boolean = contextModeEnabled

    /**
     * Sets noteEnabled, the flag isOptionsEnabled reads for session registers.
     */
    override fun setLoadingVisible(isVisible: Boolean) {
        this.noteEnabled = isVisible
    }

    override fun isEditable(): Boolean = markingEnabled

    fun isNoteEnabled(): Boolean = noteEnabled


    private fun createOptionComparator() = Comparator { a: AttendanceRegisterOptionItem, b: AttendanceRegisterOptionItem -> compareOptionItems(a, b) }

    /**
     * Orders options by sessionKey; within one session the option whose key equals its sessionKey
     * comes first and the rest follow by name. Example: keys "am", "am_b" named "Late" and "am_c"
     * named "Early" in session "am" give "am", "Early", "Late".
     */
    private fun compareOptionItems(a: AttendanceRegisterOptionItem, b: AttendanceRegisterOptionItem) =
        if (a.sessionKey == b.sessionKey) {
            // the session option itself goes before the other options of its session
            when {
                a.key == a.sessionKey -> -1
                b.key == b.sessionKey -> 1
                else -> a.name.compareTo(b.name)
            }
        } else {
            if (a.sessionKey < b.sessionKey) -1 else 1
        }

    /**
     * Does nothing when no students are loaded. Otherwise it updates the selection, rebuilds every
     * row, gives each targeted row the new mark and late minutes locally, sends it to the view
     * model through addMark, and finally rebinds the view.
     */
    override fun setAttendanceMarks(studentIds: List<Long>, markType: String, lateMinutes: Int?) {
        val registerStudents = getStudents()
        if (!registerStudents.isNullOrEmpty()) {
            val newList = ArrayList<AttendanceRegisterStudent>()
            // Ids whose baseline mark for this register type already equals markType, meaning
            // students being set back to their initial mark; these are computed before the
            // selection changes.
            val correctedIds = studentIds.filterByMark(markType)
            updateSelectedStudents(studentIds, markType)
            registerStudents.forEachIndexed { _, original ->
                val transformed = AttendanceRegisterStudent().apply {
                    id = original.id
                    consume(original)

                    if (studentIds.contains(original.id)) {
                        mark = markType
                        this.lateMinutes = lateMinutes
                        // The recreate argument to addMark is true only for students returning to
                        // their baseline mark.
                        val recreate = correctedIds.contains(original.id)
                        viewModel?.addMark(dataAccessId, original.id, getClassGroupId(), getDate(), this@AttendanceRegistersPresenterImpl.comment, filterText, markType, lateMinutes, recreate, true)
                    }
                }

                newList.add(transformed)
            }

            this.registerStudents = newList
            val viewStudents = viewStudents
            view?.bindRegisters(
                AttendanceRegistersState(
                    viewStudents,
                    selectedIds,
                    true,
                    markItems.orEmpty(),
                    getRegisterStudentIds().orEmpty(),
                    registerId,
                    filterText,
                    markSelection,
                    isContextModeEnabled(),
                    markMode,
                    hasSavingError,
                    isOptionsEnabled,
                    true
                )
            )
        }
    }

    /**
     * Adds the marked ids to this type's selection and then applies the removal below. Example:
     * selection {1, 2}, ids [2, 3] marked "L", baseline 2 to "L" and 3 to "/", gives {1, 3}.
     */
    private fun updateSelectedStudents(studentIds: List<Long>, markType: String) {
        val selectedIds = selectedIds.toMutableList()
        selectedIds.addAll(studentIds)
        selectedIds.removeAll(studentIds.filterByMark(markType)) // Students set back to their initial mark are no longer selected.
        selectedStudentIds[filterText] = selectedIds.toSet()
    }

    /**
     * Keeps the ids whose baseline under the current register type equals mark; with no baseline
     * for that type every lookup is null, so nothing matches.
     */
    private fun List<Long>.filterByMark(mark: String): List<Long> = filter { initialMarks[filterText].orEmpty()[it] == mark }

    private fun isCommentTextAreaScreen() = markMode == AttendanceMarksView.MarkMode.COMMENT_TEXT_AREA

    override fun setClassGroupId(classGroupId: Long) {
        this.classGroupId = classGroupId
    }

    override fun getClassGroupId(): Long {
        return classGroupId
    }

    override fun getDate(): Date {
        return this.date
    }

    /**
     * Filters by filterText, or by comment when filterText is empty, and sends class group, date
     * and comment with it; without a view model nothing is requested.
     */
    private fun reloadRegisters() {
        val filter = filterText.ifEmpty {
            comment
        }

        viewModel?.retry(classGroupId, date, comment, filter, false, 0)
    }

    override fun setDate(date: Date) {
        this.date = date
    }

    /**
     * Called for each new data set and after each local merge. Besides storing the lists, it may
     * adopt the initial register type and applies a pending student selection once, then rebinds
     * with the last flag as the inverse of isProgressActive.
     */
    fun applyData(data: AttendanceRegistersData, isProgressActive: Boolean) {

        // Store the initial marks once per register type
        if (!initialMarks.containsKey(filterText)) {
            // The baseline is keyed by filterText as it stands on entry. Offline students get an
            // empty baseline, so a new mark counts as a return to baseline only if it is empty.
            val entry = filterText to data.attendanceRegisterStudents.map { it.id to if (it.isOffline) "" else it.mark }.toMap()
            initialMarks[entry.first] = HashMap(entry.second)
        }

        registerStudents = data.attendanceRegisterStudents
        markItems = data.attendanceMarkItems
        // Options are stored already sorted, so the view and saveState both see the sorted order.
        optionItems = data.attendanceRegisterOptionItems.sortedWith(createOptionComparator())

        // When no register type is set yet, the initial type from comment is adopted only if some
        // option item has that key.
        if (filterText.isEmpty()) {
            getRegisterStudentIds()?.firstOrNull { item -> item.key == comment }?.let { setRegisterType(comment) }
        }

        // The pending student is selected if present in the new data, and the pending id is reset
        // to zero either way, so later loads do not select it again.
        if (initialSelectedModelId != 0L) {
            val student: AttendanceRegisterStudent? = data.attendanceRegisterStudents.firstOrNull { it.id == initialSelectedModelId }
            if (student != null) {
                markStudent(student)
            }
            selectMark(0L)
        }

        val viewStudents = viewStudents
        view?.bindRegisters(
            AttendanceRegistersState(
                viewStudents,
                selectedIds,
                true,
                markItems ?: ArrayList(),
                getRegisterStudentIds() ?: ArrayList(),
                registerId,
                filterText,
                markSelection,
                isContextModeEnabled(),
                markMode,
                hasSavingError,
                isOptionsEnabled,
                !isProgressActive
            )
        )
    }

    /**
     * Ignored for students not selectable under the current register type. Context mode turns on
     * only when options are enabled, and is left on if it already was.
     */
    override fun markStudent(student: AttendanceRegisterStudent) {
        if (student.isSelectable(registerType)) {
            selectedModelId = student.id
            if (isOptionsEnabled) {
                contextModeEnabled = true
            }
            view?.bindRegisters(
                AttendanceRegistersState(
                    viewStudents,
                    selectedIds,
                    false,
                    markItems.orEmpty(),
                    getRegisterStudentIds().orEmpty(),
                    registerId,
                    filterText,
                    markSelection,
                    isContextModeEnabled(),
                    markMode,
                    hasSavingError,
                    isOptionsEnabled,
                    true
                )
            )
        }
    }

    /**
     * Students passing the markSelection gender filter, or empty when nothing is loaded; every
     * bound state uses this list, not the full one.
     */
    private val viewStudents: List<AttendanceRegisterStudent>
        get() = getStudents()?.filter { markSelection.containsStudent(it) }.orEmpty()

    /**
     * Stores the id of the student to select when the next data set is applied.
     */
    override fun selectMark(initialSelectedModelId: Long) {
        this.initialSelectedModelId = initialSelectedModelId
    }

    override fun bindRegistersView(viewContract: AttendanceRegistersView) {
        view = viewContract
    }

    override fun renderViewModel(viewModelContract: AttendanceRegistersFragmentContract.ViewModel) {
        viewModel = viewModelContract
    }

    private fun hasOfflineStudent(students: List<AttendanceRegisterStudent>) = students.any { it.isOffline }

    /**
     * On success the returned student replaces the row with the same id, keeping that row's
     * lastSessionMark, and applyData rebinds. LOADING and ERROR are only logged, so after a
     * failure the local mark set by setAttendanceMarks stays in place.
     */
    private fun observeAddMark() {
        val v = view ?: return
        viewModel?.observableAddMark?.observe(v) {
            when (it.status) {
                RepositoryResult.Status.SUCCESS -> {
                    LoggerHolder.getLogger().log(
                        javaClass.name,
                        "Mark added successfully through view model"
                    )
                    (it.data as AttendanceRegisterStudent?)?.let { attendanceRegisterStudent ->
                        val updatedStudents = getStudents().orEmpty().map { current ->
                            return@map AttendanceRegisterStudent().apply {
                                id = current.id
                                if (attendanceRegisterStudent.id == id) {
                                    consume(attendanceRegisterStudent)
                                    lastSessionMark = current.lastSessionMark
                                } else {
                                    consume(current)
                                }
                            }
                        }

                        applyData(
                            AttendanceRegistersData(
                                updatedStudents,
                                getMarks().orEmpty(),
                                getRegisterStudentIds().orEmpty()
                            ), false
                        )
                    }
                }
                RepositoryResult.Status.LOADING -> {
                    LoggerHolder.getLogger().log(
                        javaClass.name,
                        "Mark adding through view model in progress"
                    )
                }
                RepositoryResult.Status.ERROR -> {
                    LoggerHolder.getLogger().log(
                        javaClass.name,
                        "Error with adding mark through view model"
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Merges the returned student the same way as observeAddMark; showSaveDialog is called on
     * every success, even when no student is returned.
     */
    private fun observeAddNote() {
        val v = view ?: return
        viewModel?.observableAddNote?.observe(v) {
            when (it.status) {
                RepositoryResult.Status.SUCCESS -> {
                    LoggerHolder.getLogger().log(
                        javaClass.name,
                        "Note added successfully through view model"
                    )

                    (it.data as AttendanceRegisterStudent?)?.let { attendanceRegisterStudent ->

                        val updatedStudents = getStudents().orEmpty().map { current ->
                            return@map AttendanceRegisterStudent().apply {
                                id = current.id
                                if (attendanceRegisterStudent.id == id) {
                                    consume(attendanceRegisterStudent)
                                    lastSessionMark = current.lastSessionMark
                                } else {
                                    consume(current)
                                }
                            }
                        }

                        applyData(
                            AttendanceRegistersData(
                                updatedStudents,
                                getMarks().orEmpty(),
                                getRegisterStudentIds().orEmpty()
                            ), false
                        )
                    }

                    v.showSaveDialog()
                }
                RepositoryResult.Status.LOADING -> {
                    LoggerHolder.getLogger().log(
                        javaClass.name,
                        "Note adding through view model in progress"
                    )
                }
                RepositoryResult.Status.ERROR -> {
                    LoggerHolder.getLogger().log(
                        javaClass.name,
                        "Error with adding note through view model"
                    )
                }
                else -> {}
            }
        }
    }
}
