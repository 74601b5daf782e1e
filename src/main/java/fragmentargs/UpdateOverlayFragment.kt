package fragmentargs

import app.state.view.OverlayState

/**
 * The app update overlay screen (DefaultAppUpdateFragment), as its host activity sees it: the
 * overlay state it shows, and its way to close.
 */
interface UpdateOverlayFragment : HostFragment {

    fun getViewModel(): OverlayState

    fun dismissUpdate()
}
