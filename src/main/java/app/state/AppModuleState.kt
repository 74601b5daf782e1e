/*
 * Holds the load flags and the loaded AppModule for a view, and copies them to and from a Bundle
 * so a recreated screen can restore whether loading had started, was running or had failed, and
 * which module it had.
 */
package app.state

import android.os.Bundle
import app.context.AppModule
import app.state.view.AppModuleContract
import app.state.view.StatefulState

/**
 * State object whose view contract receives an
 * [app.context.AppModule] configuration object.
 *
 * Tracks initialization, loading, and failure flags across process
 * death via save/restore. Also holds an [AppModuleContract] view contract
 * reference.
 */
class AppModuleState : StatefulState {

    private var viewContract: AppModuleContract? = null
    var initialized = false
    var appModuleLoading = false
    var appModuleLoadFailed = false
    override var appModuleValue: AppModule? = null
    /**
     * This never changes, so isConnected always returns false, and dataAccessId below is likewise
     * fixed at 0.
     */
    private val connected = false

    override val dataAccessId: Long = 0L

    override fun setViewContract(viewContract: AppModuleContract) {
        this.viewContract = viewContract
    }

    override fun isConnected(): Boolean = connected

    override fun onStart() {}

    override fun onDestroy() {}

    override fun saveState(outState: Bundle) {
        outState.putBoolean(KEY_INITIALIZED, initialized)
        outState.putBoolean(KEY_LOADING, appModuleLoading)
        outState.putBoolean(KEY_FAILED, appModuleLoadFailed)
        // The module is stored under AppModule's class name, and restoreState reads it back under
        // the same key.
        outState.putParcelable(AppModule::class.java.name, appModuleValue)
    }

    override fun restoreState(bundle: Bundle?) {
        // A null bundle leaves every field unchanged; a bundle missing a key yields false for that
        // flag and null for the module.
        if (bundle != null) {
            initialized = bundle.getBoolean(KEY_INITIALIZED)
            appModuleLoading = bundle.getBoolean(KEY_LOADING)
            appModuleLoadFailed = bundle.getBoolean(KEY_FAILED)
            val module = bundle.getParcelable<AppModule>(AppModule::class.java.name)
            appModuleValue = module
        }
    }

    companion object {
        private const val KEY_INITIALIZED = "initialized"
        private const val KEY_LOADING = "appModuleLoading"
        private const val KEY_FAILED = "appModuleLoadFailed"
    }
}
