/*
 * Loading screen with a progress bar, an image and a text label from one layout. createView
 * inflates the layout and finds these views only when the hosting progress fragment has an
 * activity. Otherwise root stays unset and the three view fields stay null.
 */
package app.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import contract.LoadingContract
import partials.ProgressFragment
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import ui.animation.AnchorTracker
import ui.animation.AnchorTrackerImpl

class LoadingView(
    partial: ProgressFragment,
    inflater: LayoutInflater,
    container: ViewGroup?
) : BaseScreen(partial, inflater, container), LoadingContract {

    private var progressBar: ProgressBar? = null
    private var icon: ImageView? = null
    private var label: TextView? = null

    override lateinit var root: View
    private val anchorTracker: AnchorTracker = AnchorTrackerImpl()

    /**
     * Runs through initialize. getHostActivity must already return non-null at that point, or
     * nothing is built.
     */
    override fun createView() {
        if ((getPartial() as ProgressFragment).getHostActivity() != null) {
            root = layoutInflater.inflate(
                LayoutIds.loading_partial, container, false
            )
            progressBar = root.findViewById(IdRes.loading_progress)

            icon = root.findViewById(IdRes.loading_image)

            label = root.findViewById(IdRes.loading_text)
            setupViews()
        }
    }

    private fun setupViews() {
    }
}
