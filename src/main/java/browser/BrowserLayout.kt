package browser

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

/**
 * The web screen's browser chrome, as DefaultAppWebFragment drives it: the loading label, the top
 * and bottom bars shown in browser mode, the back, forward and refresh buttons, and the address field.
 */
interface BrowserLayout {

    fun getLoadingLabel(): TextView?

    fun getTopBar(): View?

    fun getBottomBar(): View?

    fun getBackButton(): ImageButton?

    fun getForwardButton(): ImageButton?

    fun getRefreshButton(): ImageButton?

    fun getUrlField(): TextView?
}
