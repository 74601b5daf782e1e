package focus

import app.focus.FocusRequestHandler
import app.focus.FocusableView
import app.focus.events.FocusEvent
import app.focus.events.KeyboardHost

/**
 * Grants focus requests unless a registered host reports the view's focus as locked; a forced
 * request is granted regardless. A granted view has its pending state cleared and, when asked
 * to, is told that it got the focus.
 */
class DefaultFocusRequestHandler : FocusRequestHandler {

    private val focusListeners: MutableList<KeyboardHost> = mutableListOf()

    override fun addFocusListener(listener: KeyboardHost) {
        if (!focusListeners.contains(listener)) {
            focusListeners.add(listener)
        }
    }

    /**
     * A view that is still waiting for focus gets it now, and is notified.
     */
    override fun onFocusEvent(event: FocusEvent) {
        val view = event.getView() ?: return
        if (view.hasPendingFocus()) {
            requestFocus(view, false, true)
        }
    }

    override fun requestFocus(view: FocusableView, forceFocus: Boolean, notify: Boolean): Boolean {
        if (!forceFocus && focusListeners.any { it.onKeyPressed(view) }) {
            return false
        }
        if (!view.requestFocus()) {
            return false
        }
        view.clearFocusState()
        if (notify) {
            view.onFocusGranted()
        }
        return true
    }
}
