package app.state

import android.os.Bundle
import state.UrlStateApi as ActionRouter

/**
 * Simple state holder for URL-based navigation within the app.
 *
 * Holds the target URL, navigation arguments, title, and navigation
 * status flags (active, enabled, finished). Only the URL is kept
 * across process death.
 *
 * Reports a data access id of zero.
 */
class UrlState : BaseStatefulPresenter(), ActionRouter {

    private var url: String? = null
    private var arguments: Bundle? = null
    private var title: String? = null
    private var active = false
    private var enabled = false
    private var finished = false

    override val dataAccessId: Long
        get() = 0L

    override fun getUrl(): String? = url

    override fun setUrl(url: String?) {
        this.url = url
    }

    override fun getArguments(): Bundle? = arguments

    override fun setArguments(arguments: Bundle?) {
        this.arguments = arguments
    }

    override fun getTitle(): String? = title

    override fun setTitle(title: String?) {
        this.title = title
    }

    override fun isActive(): Boolean = active

    override fun setActive(active: Boolean) {
        this.active = active
    }

    override fun isEnabled(): Boolean = enabled

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun isFinished(): Boolean = finished

    override fun setFinished(finished: Boolean) {
        this.finished = finished
    }

    override fun saveState(outState: Bundle) {
        // Only the URL survives process death; arguments, title and the three flags come back as
        // their defaults.
        outState.putString(KEY_URL, getUrl())
    }

    override fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            setUrl(bundle.getString(KEY_URL))
        }
    }

    companion object {
        private const val KEY_URL = "url"
    }
}
