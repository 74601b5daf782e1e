/*
 * Routes every task into a tree of queues: a default queue at the root, with an upload queue and a
 * priority queue as its children. add does not offer the task itself but hands the offer to
 * AppExecutors.instance.execute.
 */
package app.background

import app.async2.AsyncTask2
import uk.co.pelrevan.android.AppExecutors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class BackgroundManager : ItemQueue {
    companion object {
        private val threadFactory: ThreadFactory = object : ThreadFactory {
            private val counter = AtomicInteger(1)

            override fun newThread(r: Runnable): Thread {
                return Thread(r, "DefaultBackgroundManager #" + counter.getAndIncrement())
            }
        }

        private fun runTask(backgroundManager: BackgroundManager, task: AsyncTask2) {
            backgroundManager.defaultQueue.offer(task)
        }
    }

    private val executor: ThreadPoolExecutor

    private val defaultQueue: MutableItemQueue = DefaultTaskQueue()

    init {
        executor = ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, LinkedBlockingQueue(), threadFactory)
        registerQueues()
    }

    private fun registerQueues() {
        val priorityQueue = PriorityTaskQueue()
        val uploadQueue = UploadTaskQueue()
        // The upload queue is added first, so it wins any task the priority queue would also
        // accept. Tasks neither child takes fall through to the default queue.
        defaultQueue.addAll(uploadQueue)
        defaultQueue.addAll(priorityQueue)
    }

    override fun add(task: AsyncTask2) {
        AppExecutors.instance.execute { Companion.runTask(this, task) }
    }

    /**
     * Also requires this class's own executor queue to be empty.
     */
    override fun isEmpty(): Boolean = defaultQueue.isEmpty() && executor.queue.isEmpty()
}
