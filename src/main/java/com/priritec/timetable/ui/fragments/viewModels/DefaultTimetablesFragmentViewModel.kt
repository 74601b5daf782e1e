package com.priritec.timetable.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.format.DateFormats
import app.profile2.HomeTileFactory
import app.repository3.RepositoryResult
import app.repository3.TimetableRepository
import com.priritec.timetable.ui.fragments.contracts.TimetablesFragmentContract
import uk.co.pelrevan.android.models.Timetable
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import java.util.Date
import java.util.TimeZone

/**
 * View model of the timetable screen: each retryDate loads, through the repository, the timetable
 * of the week holding that date for the user and school set on it.
 */
@Keep
class DefaultTimetablesFragmentViewModel(app: AppEnvironment) : BaseFragmentViewModel(app),
    TimetablesFragmentContract.ViewModel {

    override var dataAccessId: Long = 0L

    private lateinit var repository: TimetableRepository

    private var schoolId: Long = 0L

    private var userType: String = ""

    private val request = MutableLiveData<Pair<Date, Boolean>>()

    private val dataSet: LiveData<RepositoryResult<*>> = request.switchMap { (date, forceRefresh) ->
        requestRepositoryLiveData("timetable_schedule_items_repository_load") {
            repository.observeResources(
                schoolId, it.user, it.account, it.server, forceRefresh,
                it.dataAccessId, userType, date, forceRefresh
            )
        }.map { result -> withTimetable(result, date) }
    }

    /**
     * The presenter shows a Timetable, while a loaded result of the repository holds the schedule
     * items of its pages: the repository stores the fetched timetable under the key of each of its
     * days, so the timetable of the requested day is read back from that store.
     */
    private fun withTimetable(result: RepositoryResult<Any?>, date: Date): RepositoryResult<*> {
        if (result.status != RepositoryResult.Status.SUCCESS) {
            return result
        }
        val background = repository.app.background
        val key = "timetable-v3_" + schoolId + "_" + dataAccessId + "_" + DateFormats.dateFormat().format(date)
        val document = background.getReportById(schoolId).resolve(key)
        // The same zone as the schedule items: GMT for a school whose timetable comes from its MIS.
        val timeZone = if (HomeTileFactory.hasMis(background.getSchoolById(schoolId))) TimeZone.getTimeZone("GMT") else TimeZone.getDefault()
        val timetable = document?.let { Timetable.fromDocument(it, timeZone) }
        return RepositoryResult.success(result.resultCode, timetable, result.isForced)
    }

    override fun getDataSet(): LiveData<RepositoryResult<*>> = dataSet

    override fun retryDate(date: Date, forceRefresh: Boolean) {
        request.value = Pair(date, forceRefresh)
    }

    override fun getRepository(): TimetableRepository = repository

    override fun setRepository(repository: TimetableRepository) {
        this.repository = repository
    }

    override fun getSchoolId(): Long = schoolId

    override fun setSchoolId(schoolId: Long) {
        this.schoolId = schoolId
    }

    override fun getUserType(): String = userType

    override fun setUserType(userType: String) {
        this.userType = userType
    }
}
