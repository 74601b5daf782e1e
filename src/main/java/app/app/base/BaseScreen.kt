package app.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.google.android.material.snackbar.Snackbar
import fragmentargs.HostFragment
import app.ui.messages.ActivityLauncher
import app.ui.messages.ContextMessenger
import app.student.DialogLauncher
import app.ui.messages.DialogPresenter
import app.ui.messages.IntentLauncher
import app.student.SnackbarPresenter
import app.ui.messages.ToastPresenter
import app.ui.messages.ViewMessenger

/**
 * Shared base for screens hosted by a fragment; the fragment supplies the lifecycle and the
 * messenger helpers get defaults here.
 */
abstract class BaseScreen protected constructor(
    private val partial: HostFragment,
    private val layoutInflater: LayoutInflater,
    private val container: ViewGroup?
) : ContentViewProvider {
    /**
     * Default presenters; subclasses can override the open getters to supply others.
     */
    private var headerStyle: DialogPresenter = DialogLauncher()
    private var contentStyle: IntentLauncher = ActivityLauncher()
    private var footerStyle: ContextMessenger = ToastPresenter()
    private var snackbarStyle: ViewMessenger = SnackbarPresenter()

    override fun getSnackbarStyle(): ViewMessenger {
        return snackbarStyle
    }

    override fun getLifecycle(): Lifecycle {
        // Screens follow the host fragment's lifecycle.
        return partial.lifecycle
    }

    fun getContainer(): ViewGroup? {
        return container
    }

    fun getLayoutInflater(): LayoutInflater {
        return layoutInflater
    }

    override fun onRelease() {
    }

    open fun getContentStyle(): IntentLauncher {
        return contentStyle
    }

    open fun getHeaderStyle(): DialogPresenter {
        return headerStyle
    }

    fun getPartial(): HostFragment {
        return partial
    }

    open fun showError(error: String) {
        // Duration -1 is Snackbar.LENGTH_SHORT; root must be set by createView before this is
        // called.
        Snackbar.make(root, error, -1).X()
    }

    open fun getFooterStyle(): ContextMessenger {
        return footerStyle
    }

    open fun hideKeyboard() {
    }
}
