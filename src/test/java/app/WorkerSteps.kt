/*
 * Assembles WorkerParameters by hand so a worker can be built and run outside WorkManager. One
 * single-thread executor runs the worker's background work and also backs the task executor, and
 * the progress and foreground updaters throw rather than return a future.
 */
package app

import android.content.Context
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.common.util.concurrent.ListenableFuture
import java.util.UUID
import java.util.concurrent.Executors

/* The worker tests' shared step: the parameters WorkManager hands a worker it runs (no input, one attempt). */

fun workerParameters(): WorkerParameters {
    // The same thread serves as the background executor and, wrapped below, as the task executor's
    // background executor, so their work runs one piece at a time.
    val executor = Executors.newSingleThreadExecutor()
    // A worker under test that reports progress or asks to run in the foreground gets
    // UnsupportedOperationException instead of a future.
    val progress = object : ProgressUpdater {
        override fun updateProgress(context: Context, id: UUID, data: Data): ListenableFuture<Void> =
            throw UnsupportedOperationException()
    }
    val foreground = object : ForegroundUpdater {
        override fun setForegroundAsync(context: Context, id: UUID, foregroundInfo: ForegroundInfo): ListenableFuture<Void> =
            throw UnsupportedOperationException()
    }
    // In order: a fresh random id, empty input, no tags, default runtime extras, run attempt count
    // 1, generation 0, then the executors, the default worker factory and the two updaters.
    return WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0,
        executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(), progress, foreground)
}
