package uk.co.pelrevan.android.ui.viewModels

import android.os.Parcelable
import androidx.lifecycle.Observer

/**
 * An [Observer] for [Event2]s, simplifying the pattern of checking if the [Event2]'s content has
 * already been handled.
 *
 * [onEventUnhandledContent] is *only* called if the [Event2]'s contents has not been handled.
 *
 */
class EventObserver(private val onEventUnhandledContent: (Parcelable) -> Unit) : Observer<Event2<*>> {

    /**
     * The callback runs at most once per event even when several observers share it, because the
     * first read marks it handled.
     */
    fun handleEvent(event: Event2<*>) {
        val value = event.getContentIfNotHandled()
        if (value != null) {
            onEventUnhandledContent(value)
        }
    }

    override fun onChanged(t: Event2<*>) {
        handleEvent(t)
    }
}
