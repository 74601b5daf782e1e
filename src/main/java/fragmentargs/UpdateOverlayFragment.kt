package fragmentargs

import android.app.Activity
import app.state.view.OverlayState

/**
 * The app update overlay screen (DefaultAppUpdateFragment), as its host activity and its view
 * (DetailView) see it: the overlay state it shows, the activity that hosts it, and its way to close.
 */
interface UpdateOverlayFragment : HostFragment {

    override fun getEventsRepository(): OverlayState

    fun getViewModel(): OverlayState = getEventsRepository()

    fun getActivityHost(): Activity? = getSchoolHost() as? Activity

    fun dismissUpdate()

    /**
     * The overlay's action button closes it.
     */
    fun performAction() = dismissUpdate()
}
