/*
 * Schedules WorkManager jobs by unique name and reports the outcome as LiveData.
 * enqueueJobWithOptions copies an optional Bundle into the job's input Data. It then enqueues
 * either a one-time request that needs a connected network, with an optional start delay, or a
 * periodic request. The periodic request repeats every 14400 seconds (four hours) and needs an
 * unmetered network and a battery that is not low. Either way, a job already under the same name
 * is replaced. The operation's state is switch-mapped through StateMapper, so observers get 1 once
 * the enqueue succeeds and 0 for any other state.
 */
package app.work

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.HashMap
import java.util.concurrent.TimeUnit

class WorkScheduler(private val appContext: Context) : JobEnqueuer {
    /**
     * A single shared instance serves every call. Each state becomes a new LiveData that already
     * holds its value.
     */
    private class StateMapper private constructor() : Function1<Operation.State, LiveData<Any>> {
        companion object {
            val stateMapper = StateMapper()
        }

        override fun invoke(state: Operation.State): LiveData<Any> = mapState(state)

        fun mapState(state: Operation.State): LiveData<Any> { // 1 when the operation state reads SUCCESS, otherwise 0
            val mutableLiveData = MutableLiveData<Any>()
            mutableLiveData.value = if (state.toString() == "SUCCESS") 1 else 0
            return mutableLiveData
        }
    }
    /**
     * Enqueues a periodic job that needs an unmetered network.
     */
    fun enqueueJob(appWorkerClass: Class<out ListenableWorker>, jobName: String): LiveData<Any> {
        // Passes oneTime false, so the call takes the periodic path with empty input. The zero
        // delay arguments are ignored there.
        return enqueueJobWithOptions(appWorkerClass, jobName, false, 0, 0, null)
    }

    /**
     * Enqueues a one-time job on a connected network when [oneTime] is set, otherwise a
     * periodic job on an unmetered network, replacing any job with the same name.
     */
    fun enqueueJobWithOptions(
        appWorkerClass: Class<out ListenableWorker>,
        jobName: String,
        oneTime: Boolean,
        durationSeconds: Int,
        durationFlag: Int,
        bundle: Bundle?
    ): LiveData<Any> {
        val workManager = WorkManager.getInstance()
        val builder =
            if ((bundle != null)) Data.Builder().apply {
                val map = HashMap<String, Any?>()
                // Each value goes into Data unchanged, so it must be one of the types Data.Builder
                // accepts.
                for (str in bundle.keySet()) {
                    map[str] = bundle.get(str)
                }
                putAll(map)
            }
            else null
        var operation: Operation
        if (oneTime) {
            val constraints =
                Constraints.Builder().apply {
                    setRequiredNetworkType(NetworkType.CONNECTED)
                }.build()
            operation = workManager.enqueueUniqueWork(
                jobName, ExistingWorkPolicy.REPLACE, if (durationSeconds == 0 || durationFlag == 0) {
                    OneTimeWorkRequest.Builder(appWorkerClass).apply {
                        setInputData(
                            builder?.build()
                                ?: Data.EMPTY
                        )
                        setConstraints(constraints)
                    }.build()
                } else {
                    OneTimeWorkRequest.Builder(appWorkerClass).apply {
                        setInputData(
                            builder?.build()
                                ?: Data.EMPTY
                        )
                        setConstraints(constraints)
                        setInitialDelay(durationSeconds.toLong(), TimeUnit.SECONDS)
                    }.build()
                }
            )
        } else {
            val constraints = Constraints.Builder().apply {
                setRequiredNetworkType(NetworkType.UNMETERED)
                setRequiresBatteryNotLow(true)
            }.build()
            // durationSeconds and durationFlag are not used on this path.
            val request: PeriodicWorkRequest = PeriodicWorkRequest.Builder(
                appWorkerClass,
                14400L,
                TimeUnit.SECONDS
            ).apply {
                setInputData(
                    builder?.build()
                        ?: Data.EMPTY
                )
                setConstraints(constraints)
            }.build()
            operation = workManager.enqueueUniquePeriodicWork(jobName, ExistingPeriodicWorkPolicy.REPLACE, request)
        }
        var liveData = operation.state
        // Each new operation state yields a fresh LiveData, so a caller sees 0 while the enqueue
        // is in progress and 1 once it succeeds.
        return liveData.switchMap(StateMapper.stateMapper)
    }
}
