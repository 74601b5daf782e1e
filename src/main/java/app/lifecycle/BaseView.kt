package app.lifecycle

import android.content.res.Configuration
import androidx.lifecycle.Lifecycle
import app.base2.SchoolView

/**
 * supports common operations of lifecycle aware screen
 *
 * @param[app] instance of main application view associated with screen
 */
abstract class BaseView(app: SchoolView) : ConfigurableScreen {

    /** main application view associated with screen */
    val activity: SchoolView = app

    /**
     * Empty by default so screens without configuration-dependent views need not override it.
     */
    override fun applyConfiguration(newConfig: Configuration) {
        // nothing to apply by default
    }

    override fun onHide() {
    }

    /**
     * The screen shares the host activity's lifecycle, so observers bound to it stop with the
     * activity.
     */
    override val lifecycle: Lifecycle
        get() = activity.lifecycle

}
