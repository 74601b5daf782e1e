/*
 * Runs the notice board sync as a WorkManager coroutine job. doWork hands a NoticeBoardSync
 * instance, the worker itself and NoticeBoardWorker.workName to runSync.
 */
package com.priritec.noticeboard.data.sync.workers

import android.content.Context
import androidx.work.WorkerParameters
import app.sync.NoticeBoardSync
import uk.co.pelrevan.android.scheduling.workers.BaseCoroutineWorker

class DefaultNoticeBoardWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : BaseCoroutineWorker(appContext, workerParams), NoticeBoardWorker {

    private val syncHelper = NoticeBoardSync()

    override suspend fun doWork() = runSync(syncHelper, this, NoticeBoardWorker.workName)
}
