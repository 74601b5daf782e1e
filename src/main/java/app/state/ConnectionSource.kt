package app.state

/**
 * A screen's presenter whose state lives in observed properties ([ValueDelegate],
 * [InitialValueDelegate]): each change is pushed to the attached view through [notifyChanged].
 * It is the screen's session state (data access id, saved state); presenters that track the
 * connection or retry a failed load override those members.
 */
interface ConnectionSource : SessionState {

    override var dataAccessId: Long

    /**
     * These presenters keep no active or restored flag of their own.
     */
    override fun isActive(): Boolean = true

    override fun setActive(active: Boolean) {}

    override fun isNew(): Boolean = false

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
