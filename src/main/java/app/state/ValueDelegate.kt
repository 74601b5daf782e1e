package app.state

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A mutable property delegate, initially null, that notifies the
 * owning [ConnectionSource] whenever its value is set.
 */
class ValueDelegate<T> : ReadWriteProperty<ConnectionSource, T?> {

    private var value: T? = null

    override fun getValue(thisRef: ConnectionSource, property: KProperty<*>): T? {
        return value
    }

    override fun setValue(thisRef: ConnectionSource, property: KProperty<*>, value: T?) {
        // The value is stored before the owner is notified, so listeners read the new value.
        // Setting the same value still notifies.
        this.value = value
        thisRef.notifyChanged()
    }
}
