package app.state

import android.os.Bundle

/**
 * A screen's presenter whose state lives in observed properties ([ValueDelegate],
 * [InitialValueDelegate]): each change is pushed to the attached view through [notifyChanged].
 * It keeps its data access id and saved state; presenters that track the connection or retry a
 * failed load override those members.
 */
interface ConnectionSource {

    var dataAccessId: Long

    fun saveState(outState: Bundle)

    fun restoreState(bundle: Bundle?)

    fun isConnected(): Boolean = true

    fun setConnected(connected: Boolean) {}

    fun retry() {}

    /**
     * Starts the presenter's observers; presenters that start on attach leave it as it is.
     */
    fun initialize() {}

    /**
     * Pushes the current state to the attached view.
     */
    fun publishState() {}

    /**
     * Called by the value delegates after a value is set.
     */
    fun notifyChanged() {
        publishState()
    }
}
