/*
 * Holds up to ten integer settings indexed by id, with a bit mask recording which ids have been
 * given a value. set writes a value and marks its bit, and merge copies every marked entry of
 * another instance over this one. The getters fall back to a default when an id is unmarked.
 */
package http2

class Settings2 {

    // Bit set of the setting ids that hold a value.
    private var flags: Int = 0

    private val values: IntArray

    /**
     * Returns the raw slot even when unmarked, which is 0 for a fresh instance.
     */
    fun get(index: Int): Int {
        return values[index]
    }

    val headerTableSize: Int
        get() = if (isSet(HEADER_TABLE_SIZE)) values[HEADER_TABLE_SIZE] else -1

    val initialWindowSize: Int
        get() = if (isSet(INITIAL_WINDOW_SIZE))
            values[INITIAL_WINDOW_SIZE]
        else
            DEFAULT_INITIAL_WINDOW_SIZE

    val maxConcurrentStreams: Int
        get() = if (isSet(MAX_CONCURRENT_STREAMS))
            values[MAX_CONCURRENT_STREAMS]
        else
            Integer.MAX_VALUE

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if (isSet(MAX_FRAME_SIZE)) values[MAX_FRAME_SIZE] else defaultValue
    }

    fun isSet(id: Int): Boolean {
        val bit = 1 shl id
        // Tests bit id of flags; for example, id 4 checks mask 16.
        return bit and flags != 0
    }

    init {
        values = IntArray(COUNT)
    }

    fun merge(other: Settings2) {
        for (i in 0..9) {
            if (other.isSet(i)) {
                set(i, other.get(i))
            }
        }
    }

    operator fun set(
        id: Int,
        value: Int
    ): Settings2 {
        // Ids outside 0 until 10 are ignored without error, and the instance is returned for
        // chaining.
        if (id < 0 || id >= values.size) return this
        val bit = 1 shl id
        flags = bit or flags
        values[id] = value
        return this
    }

    /**
     * Counts marked ids, not nonzero values.
     */
    fun size(): Int {
        return Integer.bitCount(flags)
    }

    companion object {
        const val HEADER_TABLE_SIZE = 1
        const val COUNT = 10
        const val MAX_CONCURRENT_STREAMS = 4
        const val DEFAULT_INITIAL_WINDOW_SIZE = 65535
        const val MAX_FRAME_SIZE = 5
        const val INITIAL_WINDOW_SIZE = 7
    }
}
