package app.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.state.view.SplashContract
import fragmentargs.PartialImageScreen
import uk.co.pelrevan.android.R

/**
 * The feature splash card: the tile that opened the screen, grown to fill it (icon, title and
 * background colour), with the tile's transition names so the icon and title move across.
 */
class ImageCardView(
    appFragment: PartialImageScreen,
    inflater: LayoutInflater,
    container: ViewGroup?
) : BaseScreen(appFragment, inflater, container), SplashContract {

    override lateinit var root: View

    private var iconView: ImageView? = null
    private var titleView: TextView? = null

    fun buildView() {
        root = layoutInflater.inflate(R.layout.feature_splash, container, false)
        iconView = root.findViewById(R.id.featureIcon)
        titleView = root.findViewById(R.id.featureTitle)
    }

    /**
     * A resource of 0 leaves the icon or background as the layout has it.
     */
    fun bindContent(
        iconRes: Int,
        textRes: Int,
        nameRes: String?,
        iconTransitionName: String?,
        textTransitionName: String?,
        disableClicks: Boolean
    ) {
        if (iconRes != 0) iconView?.setImageResource(iconRes)
        if (textRes != 0) root.setBackgroundColor(ContextCompat.getColor(root.context, textRes))
        titleView?.text = nameRes
        iconView?.let { ViewCompat.setTransitionName(it, iconTransitionName) }
        titleView?.let { ViewCompat.setTransitionName(it, textTransitionName) }
        // A clickable card keeps touches from reaching the screen beneath it.
        root.isClickable = !disableClicks
    }
}
