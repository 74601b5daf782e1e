/*
 * Gathers several connect failures into one unchecked exception: the first is the cause, later
 * ones become its suppressed exceptions, and the latest is kept apart.
 */
package app.connection

import java.io.IOException

class RouteException(private val firstConnectException: IOException) : RuntimeException(firstConnectException) {
    private var lastConnectException: IOException

    fun addConnectException(e: IOException) {
        firstConnectException.addSuppressed(e)
        lastConnectException = e
    }

    fun getFirstConnectException(): IOException = firstConnectException

    fun getLastConnectException(): IOException = lastConnectException

    init {
        this.lastConnectException = firstConnectException
    }
}
