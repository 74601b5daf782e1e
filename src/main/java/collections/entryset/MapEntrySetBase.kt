package collections.entryset

import app.collections.SetBase

/**
 * Entry set that accepts only Map.Entry values; any other element is reported as absent and is
 * never removed.
 */
internal abstract class MapEntrySetBase : SetBase() {

    /**
     * Returns `true` if this set contains the specified element.
     */
    final override fun contains(element: Any): Boolean {
        // Non-entries return false instead of throwing.
        if (element !is Map.Entry<*, *>) return false
        return containsEntry(element)
    }

    /**
     * Returns `true` if this set contains the specified entry.
     */
    fun containsEntry(element: Map.Entry<*, *>): Boolean {
        return containsEntryInternal(element)
    }

    /**
     * Removes the specified element from the set.
     */
    final override fun remove(element: Any): Boolean {
        if (element !is Map.Entry<*, *>) return false;
        return removeEntryInternal(element)
    }

    abstract fun containsEntryInternal(element: Map.Entry<*, *>): Boolean
    abstract fun removeEntryInternal(entry: Map.Entry<*, *>): Boolean
}
