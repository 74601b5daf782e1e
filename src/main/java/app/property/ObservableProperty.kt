/*
 * Holds one value of any type as a read-write property delegate: reads return the stored value,
 * and each write first asks beforeChange, then stores the value and calls afterChange with the old
 * and new values.
 */
package app.property

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that calls [afterChange] after each accepted change; [beforeChange] may reject a change
 */
abstract class ObservableProperty(private var value: Any?) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val oldValue = this.value
        // A false result drops the write, so the stored value stays unchanged and afterChange is
        // not called.
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }

    protected open fun beforeChange(property: KProperty<*>, oldValue: Any?, newValue: Any?): Boolean {
        return true
    }

    protected abstract fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?)

    override fun toString(): String {
        return "ObservableProperty(value=" + value + ")"
    }
}
