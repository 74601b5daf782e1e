package app.state

import android.os.Bundle

/**
 * The state a screen's presenter keeps for one session: the data access id it works for, whether
 * it is active, and the values it writes to and reads back from the saved-instance bundle.
 */
interface SessionState {

    val dataAccessId: Long

    fun saveState(outState: Bundle)

    fun restoreState(bundle: Bundle?)

    fun isActive(): Boolean

    fun setActive(active: Boolean)

    /**
     * True while nothing has been restored into this state.
     */
    fun isNew(): Boolean
}
