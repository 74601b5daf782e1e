package app.state

import android.os.Bundle

/**
 * Base of the presenters that keep a [SessionState]: it holds the active and user-visible flags;
 * subclasses save and restore their own fields.
 */
abstract class BaseStatefulPresenter : SessionState {

    private var active = false
    private var userVisible = false
    private var restored = false

    override fun saveState(outState: Bundle) {
    }

    override fun restoreState(bundle: Bundle?) {
        restored = bundle != null
    }

    override fun isActive(): Boolean = active

    override fun setActive(active: Boolean) {
        this.active = active
    }

    override fun isNew(): Boolean = !restored

    open fun isUserVisible(): Boolean = userVisible

    open fun setUserVisible(visible: Boolean) {
        userVisible = visible
    }
}
