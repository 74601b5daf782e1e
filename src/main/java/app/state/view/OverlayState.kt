package app.state.view

import uk.co.pelrevan.android.models.AppUpdateOverlay

/**
 * State of the app update overlay (UpdateOverlayState): the overlay it holds and the view it
 * pushes the overlay's content to.
 */
interface OverlayState {

    val dataAccessId: Long

    fun setViewContract(viewContract: OverlayContract)

    fun isInitialized(): Boolean

    fun isConnected(): Boolean

    fun getOverlay(): AppUpdateOverlay?

    fun setOverlay(overlay: AppUpdateOverlay?)

    fun onStart()

    fun onDestroy()
}
