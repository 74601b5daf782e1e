package com.priritec.kudos.ui.fragments.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.map
import app.kudos3.ListQueries
import app.kudos3.UserItemQueries
import app.repository3.RepositoryResult
import com.priritec.kudos.data.models.KudosReportEntry
import com.priritec.kudos.data.models.KudosSettings
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

/**
 * The school's kudos settings (the teacher's limits) joined with the teacher's kudos report of the
 * range (what she gave in it), as the assign screens' behaviour policies are built from them. While
 * either loads, or when either fails, the result says so.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> kudosPolicy(
    settingsRepository: ListQueries,
    reportRepository: UserItemQueries,
    data: UserRequestData,
    schoolId: Long,
    startMillis: Long,
    endMillis: Long,
    force: Boolean,
    build: (KudosSettings?, KudosReportEntry?) -> T
): LiveData<RepositoryResult<T>> =
    (settingsRepository.observeAll(data.dataAccessId, data.user, data.account, data.server, false, schoolId, force)
        as LiveData<RepositoryResult<KudosSettings?>>).switchMap { settings ->
        if (settings.status != RepositoryResult.Status.SUCCESS) {
            MutableLiveData(settings.mapData<T>())
        } else {
            (reportRepository.getUserItem(data.dataAccessId, data.user, data.account, data.server, false,
                startMillis, endMillis, force) as LiveData<RepositoryResult<KudosReportEntry?>>).map { report ->
                if (report.status != RepositoryResult.Status.SUCCESS) report.mapData<T>()
                else RepositoryResult.success(settings.resultCode, build(settings.data, report.data))
            }
        }
    }
