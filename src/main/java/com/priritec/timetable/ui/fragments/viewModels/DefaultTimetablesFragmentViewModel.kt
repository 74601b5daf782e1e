package com.priritec.timetable.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.repository3.TimetableRepository
import com.priritec.timetable.ui.fragments.contracts.TimetablesFragmentContract
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import java.util.Date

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

    private val dataSet: LiveData<Any?> = request.switchMap { (date, forceRefresh) ->
        requestRepositoryLiveData("timetable_schedule_items_repository_load") {
            repository.observeResources(
                schoolId, it.user, it.account, it.server, forceRefresh,
                it.dataAccessId, userType, date, forceRefresh
            )
        }
    }

    override fun getDataSet(): LiveData<Any?> = dataSet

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
