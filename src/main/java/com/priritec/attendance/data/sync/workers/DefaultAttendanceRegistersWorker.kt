/*
 * WorkManager worker that reads sync parameters from its input data and hands them, with its job
 * tag, to runSync.
 */
package com.priritec.attendance.data.sync.workers

import android.content.Context
import androidx.work.WorkerParameters
import syncparams.SyncParams
import syncparams.SyncParamsData
import uk.co.pelrevan.android.scheduling.workers.BaseCoroutineWorker
import uk.co.pelrevan.android.scheduling.workers.ReportJobTags

class DefaultAttendanceRegistersWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : BaseCoroutineWorker(appContext, workerParams), ReportJobTags {

    /**
     * If the key is missing or holds another type, the as? cast gives null and SyncParams receives
     * null.
     */
    private val syncParams = SyncParams(inputData.keyValueMap.get("data_sync_params") as? SyncParamsData)

    override suspend fun doWork(): Result =
        runSync(syncParams, worker = this, tag = SyncJob.jobTagProvider.tag())
}
