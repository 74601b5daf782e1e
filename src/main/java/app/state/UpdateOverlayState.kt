package app.state

import app.state.view.OverlayContract
import app.state.view.OverlayState
import uk.co.pelrevan.android.models.AppUpdateOverlay

/**
 * Controls the app update overlay.
 *
 * Pushes the overlay's title, description, image and close permission
 * to the view contract when started.
 */
class UpdateOverlayState : OverlayState {

    private var viewContract: OverlayContract? = null
    private var initialized = false
    private var connected = false
    private var overlayData: AppUpdateOverlay? = null

    override val dataAccessId: Long = 0L

    override fun setViewContract(viewContract: OverlayContract) {
        this.viewContract = viewContract
    }

    override fun isInitialized(): Boolean = initialized

    override fun isConnected(): Boolean = connected

    override fun getOverlay(): AppUpdateOverlay? = overlayData

    override fun onStart() {
        // Starting re-sends the stored overlay without notifying, so the view is refreshed even
        // when nothing changed.
        showOverlay(overlayData, false)
    }

    override fun onDestroy() {}

    override fun setOverlay(overlay: AppUpdateOverlay?) {
        overlayData = overlay
    }

    /**
     * Stores [overlay] and pushes its content to the view contract.
     *
     * A missing overlay, title or description is shown as empty text,
     * and a missing overlay does not allow closing.
     */
    fun showOverlay(overlay: AppUpdateOverlay?, overrideNotify: Boolean) {
        setOverlay(overlay)

        val view = viewContract
        // With no view contract attached, the overlay is still stored but nothing is shown.
        if (view != null) {
            val title = overlay?.title ?: ""
            val description = overlay?.description ?: ""
            val imageUri = overlay?.imageUri
            // A missing allowClose value means closing is not allowed.
            val allowClose = overlay?.allowClose ?: false
            view.showOverlayContent(title, description, imageUri, allowClose)
        }
    }
}
