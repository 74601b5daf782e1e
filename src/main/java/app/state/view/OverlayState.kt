package app.state.view

import android.os.Bundle
import app.state.SessionState
import uk.co.pelrevan.android.models.AppUpdateOverlay

/**
 * State of the app update overlay (UpdateOverlayState): the overlay it holds and the view it
 * pushes the overlay's content to. It is its screen's session state, with nothing to save: the
 * overlay is read again from the host when the screen is made.
 */
interface OverlayState : SessionState {

    fun setViewContract(viewContract: OverlayContract)

    fun isInitialized(): Boolean

    fun isConnected(): Boolean

    fun getOverlay(): AppUpdateOverlay?

    fun setOverlay(overlay: AppUpdateOverlay?)

    fun onStart()

    fun onDestroy()

    override fun saveState(outState: Bundle) {}

    override fun restoreState(bundle: Bundle?) {}

    override fun isActive(): Boolean = true

    override fun setActive(active: Boolean) {}

    override fun isNew(): Boolean = !isInitialized()
}
