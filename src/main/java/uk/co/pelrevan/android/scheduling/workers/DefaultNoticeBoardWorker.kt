/*
 * Runs a notice board sync as background work. doWork takes the account, user, private info and
 * API client from BaseWorker and fails outright if any of the first three is missing. Otherwise it
 * hands them, with the current time and this worker, to NoticeBoardSyncer. A true result becomes
 * success and false becomes retry, so WorkManager runs the job again later.
 */
package uk.co.pelrevan.android.scheduling.workers

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import logging.AppLogging

import noticeboard.NoticeBoardSyncer

class DefaultNoticeBoardWorker(
    private val appContext : Context,
    workerParams: WorkerParameters
) : BaseWorker(appContext, workerParams), NoticeBoardWorkerContract {

    private val noticeBoardSyncer = NoticeBoardSyncer()

    override fun doWork(): ListenableWorker.Result {
        AppLogging.logger().info(javaClass.simpleName, "Started ${NoticeBoardWorkerContract.workName()}")

        val account = currentAccount()
        // Copying the properties into locals lets the null check below smart-cast them for the
        // sync call.
        val user = user
        val userPrivateInfo = userPrivateInfo
        val apiClient = apiClient()

        return when {
            account == null || user == null || userPrivateInfo == null -> {
                AppLogging.logger().info(javaClass.simpleName, "Ended ${NoticeBoardWorkerContract.workName()} no account info")
                ListenableWorker.Result.failure()
            }
            // The sync call is both the action and the condition. A false return is logged as
            // launched too soon and mapped to retry rather than failure.
            noticeBoardSyncer.sync(appContext, user, account, userPrivateInfo, System.currentTimeMillis(), apiClient, this) -> {
                AppLogging.logger().info(javaClass.simpleName, "Ended ${NoticeBoardWorkerContract.workName()} successfully")
                ListenableWorker.Result.success()
            }
            else -> {
                AppLogging.logger().info(javaClass.simpleName, "Ended ${NoticeBoardWorkerContract.workName()} launched too soon")
                ListenableWorker.Result.retry()
            }
        }
    }
}
