package app.download2

import app.component.BackgroundContext

/**
 * A download that runs in the background service: it does its work with the app's background and
 * reports start, progress, end and result to the manager.
 */
interface ConnectionSource : ContentSpec {

    fun execute(backgroundContext: BackgroundContext, lrtManager: SocketState)
}
