/*
 * Each setValue arms a pending flag. Each observer is wrapped, and a wrapper passes the value on
 * only if it wins the compareAndSet on that flag.
 */
package uk.co.pelrevan.android.ui.viewModels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 */
class SingleLiveEvent : MutableLiveData<Any?>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in Any?>) {

        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    override fun setValue(t: Any?) {
        pending.set(true)
        super.setValue(t)
    }

    /**
     * postValue later calls setValue on the main thread, which arms the pending flag.
     */
    fun dispatchValue(t: Any?) = postValue(t)
}
