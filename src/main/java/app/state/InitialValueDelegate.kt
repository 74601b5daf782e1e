package app.state

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A mutable property delegate starting from a given value that notifies
 * the owning [ConnectionSource] whenever its value is set.
 */
class InitialValueDelegate<T>(private var value: T) : ReadWriteProperty<ConnectionSource, T> {

    override fun getValue(thisRef: ConnectionSource, property: KProperty<*>): T {
        return value
    }

    override fun setValue(thisRef: ConnectionSource, property: KProperty<*>, value: T) {
        // The value is stored before notifying, and every set notifies, even when the value has
        // not changed.
        this.value = value
        thisRef.notifyChanged()
    }
}
