package app.state

import android.os.Bundle

/**
 * A screen's presenter that loads over the network: it keeps its data access id and saved state,
 * knows whether it is connected, and can retry a failed load.
 */
interface StateView {

    var dataAccessId: Long

    fun saveState(bundle: Bundle)

    fun restoreState(savedState: Bundle?)

    fun isConnected(): Boolean

    fun setConnected(isConnected: Boolean)

    fun retry()

    /**
     * Starts loading; presenters that load on attach leave it as it is.
     */
    fun load() {}

    /**
     * Pushes the current state to the attached view; presenters that push on every change leave
     * it as it is.
     */
    fun publishState() {}
}
