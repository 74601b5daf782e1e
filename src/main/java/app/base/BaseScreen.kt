package app.base

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar
import fragmentargs.HostFragment
import app.ui.messages.ActivityLauncher
import app.ui.messages.ContextMessenger
import app.ui.messages.DialogLauncher
import app.ui.messages.DialogPresenter
import app.ui.messages.IntentLauncher
import app.ui.messages.SnackbarPresenter
import app.ui.messages.ToastPresenter
import app.ui.messages.ViewMessenger

/**
 * Shared base for screens hosted by a fragment; the fragment supplies the lifecycle and the
 * messenger helpers get defaults here. Subclasses keep their own typed reference to the fragment.
 */
abstract class BaseScreen protected constructor(
    @get:JvmName("partialHost") protected val partial: HostFragment,
    protected val layoutInflater: LayoutInflater,
    protected val container: ViewGroup?
) : ContentViewProvider {
    /**
     * Default presenters; subclasses can override them to supply others.
     */
    protected open val headerStyle: DialogPresenter = DialogLauncher()
    protected open val contentStyle: IntentLauncher = ActivityLauncher()
    protected open val footerStyle: ContextMessenger = ToastPresenter()
    private val snackbarStyle: ViewMessenger = SnackbarPresenter()

    abstract val root: View

    override fun getRootView(): View {
        return root
    }

    override fun getController(): ViewMessenger {
        return snackbarStyle
    }

    // Screens follow the host fragment's lifecycle.
    override val lifecycle: Lifecycle
        get() = (partial as LifecycleOwner).lifecycle

    override fun applyConfiguration(newConfiguration: Configuration) {
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    /**
     * Builds the screen's views; screens that inflate their root on [initialize] override it.
     */
    open fun createView() {
    }

    fun initialize() {
        createView()
    }

    open fun getPartial(): HostFragment {
        return partial
    }

    open fun showError(error: String) {
        // Root must be set by the subclass before this is called.
        Snackbar.make(root, error, Snackbar.LENGTH_SHORT).show()
    }

    open fun hideKeyboard() {
    }
}
