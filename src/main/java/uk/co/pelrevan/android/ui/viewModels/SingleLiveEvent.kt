package uk.co.pelrevan.android.ui.viewModels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.j0_2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 */
class SingleLiveEvent : j0_2<Any?>() {

    private val pending = AtomicBoolean(false)

    /**
     * The pending flag is shared, so with several observers only the first to run after a new
     * value receives it.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in Any?>) {

        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    /**
     * Marks the value as unconsumed before passing it on, so the wrapped observer fires once per
     * value.
     */
    override fun p(t: Any?) {
        pending.set(true)
        super.p(t)
    }

    fun dispatchValue(t: Any?) = m(t)
}
