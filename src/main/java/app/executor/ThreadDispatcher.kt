/*
 * Routes each dispatched Runnable through one of three AppExecutors paths, chosen per call from
 * flags fixed at construction: the task is posted via the matching post method, whose block then
 * hands it to the same-named executor.
 */
package app.executor

import java.util.concurrent.Executor
import uk.co.pelrevan.android.AppExecutors

class ThreadDispatcher @JvmOverloads constructor
(cores: Int = Runtime.getRuntime().availableProcessors(),
 private val immediate: Boolean = false
): TaskDispatcher {

	// Any positive core count picks the multiple path; zero or negative falls through to the
	// request path.
	private val threaded: Boolean = cores > 0

	// Lets callers set only immediate while keeping the processor-count default.
	constructor(immediate: Boolean): this(Runtime.getRuntime().availableProcessors(), immediate)

	companion object {
		private fun runOnPrimaryExecutor(task: Runnable) {
			AppExecutors.lazyInstance.uploadExecutor?.execute(task)
		}

		private fun runOnSecondaryExecutor(task: Runnable) {
			AppExecutors.lazyInstance.multipleExecutor?.execute(task)
		}
		private fun runOnTertiaryExecutor(task: Runnable) {
			AppExecutors.lazyInstance.requestExecutor?.execute(task)
		}
	}

	/**
	 * Posts the task to the executor chosen by this dispatcher's mode.
	 *
	 * @param task to execute
	 */
	override fun dispatch(task: Runnable) {
		// Order matters: immediate wins, so ThreadDispatcher(4, true) goes to the upload path; a
		// null executor means the task is not run.
		when {
			immediate   -> AppExecutors.lazyInstance.postToUpload { runOnPrimaryExecutor(task) }
			threaded    -> AppExecutors.lazyInstance.postToMultiple { runOnSecondaryExecutor(task) }
			else        -> AppExecutors.lazyInstance.postToRequest { runOnTertiaryExecutor(task) }
		}
	}
}
