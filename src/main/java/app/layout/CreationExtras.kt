package app.layout

/**
 * Holds extra values passed to a view model factory, looked up by [Key].
 */
abstract class CreationExtras {
    interface Key<T>
    val extras : MutableMap<Key<*>, Any?> = mutableMapOf()

    /**
     * Returns null when no value is stored under this key.
     */
    abstract operator fun <T> get(key: Key<T>): T?

    object Empty : CreationExtras() {
        /**
         * Always null, whatever the extras map holds.
         */
        override fun <T> get(key: Key<T>): T? {
            return null
        }
    }
}
