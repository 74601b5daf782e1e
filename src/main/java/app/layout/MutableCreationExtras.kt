/*
 * Map-backed CreationExtras. The constructor copies every entry of initialExtras, and get casts
 * the stored value to the key's type without a check.
 */
package app.layout

@Suppress("UNCHECKED_CAST")
class MutableCreationExtras(initialExtras: CreationExtras = Empty) : CreationExtras() {
    operator fun <T> set(key: Key<T>, t: T) {
        extras[key] = t
    }

    override fun <T> get(key: Key<T>): T? {
        return extras[key] as T?
    }

    init {
        extras.putAll(initialExtras.extras)
    }
}
