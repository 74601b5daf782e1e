package com.priritec.noticeboard.data.sync.workers

/**
 * The notice board's sync worker: the name its runs are logged and enqueued under.
 */
interface NoticeBoardWorker {
    companion object {
        const val workName = "NoticeBoardWorker"
    }
}
