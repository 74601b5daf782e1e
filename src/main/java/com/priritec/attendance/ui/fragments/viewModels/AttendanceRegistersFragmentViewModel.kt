package com.priritec.attendance.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.attendance3.AttendanceRegisterUpdate
import app.attendance3.AttendanceRegistersAggregate
import app.attendance3.RemoteSyncApi
import app.repository3.RepositoryResult
import com.priritec.attendance.ui.fragments.contracts.AttendanceRegistersFragmentContract
import com.priritec.attendance.ui.fragments.models.data.AttendanceMarkItem
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegisterOptionItem
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegisterStudent
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegistersData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import uk.co.pelrevan.android.db.entities.AttendanceMark
import uk.co.pelrevan.android.db.entities.AttendanceRegister
import uk.co.pelrevan.android.db.entities.RegisterOption
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent
import java.util.Date

/**
 * A class group's register on a date and register type: loaded through the registers repository
 * as [AttendanceRegistersData]; a mark given to a student is kept offline until the register is
 * saved, which sends the marks of the register at once.
 */
@Keep
class AttendanceRegistersFragmentViewModel(app: AppEnvironment) : BaseFragmentViewModel(app),
    AttendanceRegistersFragmentContract.ViewModel {

    override var dataAccessId = 0L

    private lateinit var repository: RemoteSyncApi

    /** What a load asks for: the register type the screen opened with and the one shown. */
    private class Load(
        val classGroupId: Long,
        val date: Date,
        val initialType: String,
        val registerType: String,
        val refresh: Boolean
    )

    private val loads = MutableLiveData<Load>()

    private val registers: LiveData<RepositoryResult<*>> = loads.switchMap { load ->
        liveData {
            val request = getUserRequestData()
            if (request == null) {
                emit(RepositoryResult.error("ASYNC/attendance_registers_repository_load/noUser", null))
                return@liveData
            }
            repository.createEvent(
                dataAccessId, request.user, request.account, request.server, false,
                load.classGroupId, load.date, load.initialType, load.registerType, load.refresh
            ).collect { result ->
                emit(result.mapData { data -> (data as? AttendanceRegistersAggregate)?.let { registersData(it) } })
            }
        }
    }

    private val saveEvents = SingleLiveEvent()
    private val addMarkEvents = SingleLiveEvent()
    private val addNoteEvents = SingleLiveEvent()
    private val liveUpdateEvents = SingleLiveEvent()
    private var liveUpdates: Job? = null

    override fun getAttendanceRegistersRepository(): RemoteSyncApi = repository

    override fun setAttendanceRegistersRepository(repository: RemoteSyncApi) {
        this.repository = repository
    }

    override fun getDataSet(): LiveData<RepositoryResult<*>> = registers

    override fun retry(classGroupId: Long, date: Date, startTime: String, endTime: String, showProgress: Boolean, page: Int) {
        loads.value = Load(classGroupId, date, startTime, endTime, showProgress)
    }

    override fun getObservableSaveAttendanceRegisters(): LiveData<RepositoryResult<*>> = events(saveEvents)

    /** Sends the marks; the result holds the saved students. */
    override fun saveAttendanceRegisters(
        classGroupId: Long,
        updates: List<AttendanceRegisterUpdate>,
        periodId: Long,
        date: Date,
        startTime: String,
        endTime: String
    ) {
        val request = getUserRequestData() ?: return
        viewModelScope.launch {
            repository.updateEvent(
                classGroupId, request.user, request.account, request.server, false, periodId, date, endTime, updates
            ).collect { result ->
                saveEvents.value = result.mapData { data -> (data as? List<*>)?.filterIsInstance<AttendanceRegister>()?.map { student(it) } }
            }
        }
    }

    /** The register has no live source of its own: its changes arrive with each load. */
    override fun startAttendanceRegistersLiveUpdates(classGroupId: Long, date: Date, startTime: String, endTime: String) {
    }

    override fun stopAttendanceRegistersLiveUpdates() {
        liveUpdates?.cancel()
        liveUpdates = null
    }

    override fun getObservableAddMark(): LiveData<RepositoryResult<*>> = events(addMarkEvents)

    /**
     * Gives a student's register entry a mark. [revert] tells that it is the mark the entry was
     * loaded with, so no change is kept; [offline] keeps the mark on the device until the register
     * is saved.
     */
    override fun addMark(
        classGroupId: Long,
        studentId: Long,
        periodId: Long,
        date: Date,
        startTime: String,
        endTime: String,
        markCode: String,
        minutesLate: Int?,
        showProgress: Boolean,
        overwrite: Boolean
    ) {
        sendRecord(classGroupId, studentId, periodId, date, endTime, markCode, minutesLate, null, showProgress, overwrite, addMarkEvents)
    }

    override fun getObservableAddNote(): LiveData<RepositoryResult<*>> = events(addNoteEvents)

    /** Sends a student's note with the entry's mark and late minutes. */
    override fun addNote(
        classGroupId: Long,
        studentId: Long,
        periodId: Long,
        date: Date,
        startTime: String,
        endTime: String,
        markCode: String?,
        minutesLate: Int?,
        note: String
    ) {
        sendRecord(classGroupId, studentId, periodId, date, endTime, markCode, minutesLate, note, false, false, addNoteEvents)
    }

    /** Sends a student's register entry and hands its result, as the student's row, to [event]. */
    private fun sendRecord(
        classGroupId: Long, studentId: Long, periodId: Long, date: Date, endTime: String, markCode: String?,
        minutesLate: Int?, note: String?, showProgress: Boolean, overwrite: Boolean, event: SingleLiveEvent
    ) {
        val request = getUserRequestData() ?: return
        viewModelScope.launch {
            repository.createRecord(
                classGroupId, request.user, request.account, request.server, false, studentId, periodId, date,
                endTime, markCode, minutesLate, note, showProgress, overwrite
            ).collect { result ->
                event.value = result.mapData { data -> (data as? AttendanceRegister)?.let { student(it) } }
            }
        }
    }

    override fun getObservableLiveUpdateEvent(): LiveData<RepositoryResult<*>> = events(liveUpdateEvents)

    /** The results an event carries. */
    @Suppress("UNCHECKED_CAST")
    private fun events(event: SingleLiveEvent): LiveData<RepositoryResult<*>> = event as LiveData<RepositoryResult<*>>

    companion object {

        /** The students, marks and register options of a load. */
        fun registersData(aggregate: AttendanceRegistersAggregate): AttendanceRegistersData = AttendanceRegistersData(
            aggregate.attendanceRegisters.filterIsInstance<AttendanceRegister>()
                .sortedWith(SurnameComparator()).map { student(it) },
            aggregate.attendanceMarks.filterIsInstance<AttendanceMark>().map {
                AttendanceMarkItem(it.id, it.mark, it.desc, it.meaningType, it.physicalType, it.custom)
            },
            aggregate.registerOptions.filterIsInstance<RegisterOption>().map {
                AttendanceRegisterOptionItem(it.key, it.name, it.sessionKey ?: "")
            },
            aggregate.refreshStatus
        )

        /**
         * A register entry as its student: a mark given on the device and not yet sent stands for
         * the stored one, and marks the student as offline.
         */
        fun student(register: AttendanceRegister): AttendanceRegisterStudent {
            val pending = register.offline?.let { AttendanceRegister.OfflineMark.fromJson(it) }
            return AttendanceRegisterStudent(
                id = register.attendanceRegisterId,
                forename = register.studentForename,
                surname = register.studentSurname,
                gender = register.studentGender,
                avatarText = register.studentAvatarRawData,
                mark = if (pending != null) pending.mark ?: register.mark else register.mark,
                lateMinutes = if (pending != null) pending.lateMinutes else register.lateMinutes,
                lastSessionMark = register.previousMarks.lastOrNull()?.value,
                notes = if (pending != null) pending.notes ?: register.notes else register.notes,
                studentId = register.studentId,
                isOffline = pending != null,
                isGuest = register.isGuest
            )
        }
    }
}
