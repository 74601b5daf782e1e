/*
 * Loads a student's attendance statistics. Each retry pushes its force flag through a switchMap
 * that queries the insights repository and maps the StudentInsight it returns into an
 * AttendanceInfo. The repository must be set through its setter before a retry reaches an observed
 * data set, or the lateinit read throws. Nothing is queried until the first retry.
 */
package com.priritec.attendance.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.attendance3.LiveQuerySource
import app.repository3.RepositoryResult
import com.priritec.attendance.data.models.StudentInsight
import com.priritec.attendance.ui.fragments.contracts.AttendanceStatisticsFragmentContract
import com.priritec.attendance.ui.fragments.models.data.AttendanceInfo
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * A student's attendance statistics: the student's insight from the insights repository, as the
 * [AttendanceInfo] the statistics view shows.
 */
@Keep
class DefaultAttendanceStatisticsFragmentViewModel(app: AppEnvironment) : BaseFragmentViewModel(app),
    AttendanceStatisticsFragmentContract.ViewModel {

    override var dataAccessId = 0L

    private lateinit var studentInsightsRepository: LiveQuerySource

    /** Each retry loads again; the value tells whether the cache is bypassed. */
    private val retries = MutableLiveData<Boolean>()

    private val attendanceInfo: LiveData<RepositoryResult<AttendanceInfo?>?> = retries.switchMap { force -> load(force) }

    override fun getStudentInsightsRepository(): LiveQuerySource = studentInsightsRepository

    override fun setStudentInsightsRepository(repository: LiveQuerySource) {
        studentInsightsRepository = repository
    }

    override fun getAttendanceInfo(): LiveData<RepositoryResult<AttendanceInfo?>?> = attendanceInfo

    /**
     * Only force is used; showProgress never reaches the load.
     */
    override fun retry(showProgress: Boolean, force: Boolean) {
        retries.value = force
    }

    @Suppress("UNCHECKED_CAST")
    private fun load(force: Boolean): LiveData<RepositoryResult<AttendanceInfo?>?> {
        // Without request data, a fixed error result is shown and the repository is not queried.
        val request = getUserRequestData()
            ?: return MutableLiveData(RepositoryResult.error("ASYNC/student_insights_repository_load/noUser", null))
        val source = studentInsightsRepository.queryAll(
            request.dataAccessId, request.user, request.account, request.server, false, force
        ) as LiveData<RepositoryResult<*>?>
        // A null result stays null rather than becoming loading. Data that is not a StudentInsight
        // becomes a null AttendanceInfo.
        return source.map { result -> result?.mapData { data -> attendanceInfo(data as? StudentInsight) } }
    }

    companion object {
        /** The figures of a student's insight; null without one. */
        fun attendanceInfo(insight: StudentInsight?): AttendanceInfo? = insight?.let {
            // The attendance and punctuality rates and the two counts are copied as they are, with
            // no rounding or range checks.
            AttendanceInfo().apply {
                attendanceRate = it.attendanceRate
                punctualityRate = it.punctualityRate
                unauthorizedAbsencesCount = it.unauthorizedAbsencesCount
                lateBeforeRegistrationCount = it.lateBeforeRegistrationCount
            }
        }
    }
}
