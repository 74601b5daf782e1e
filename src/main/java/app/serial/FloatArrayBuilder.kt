/*
 * Growable FloatArray buffer that starts out holding all of the given data and appends floats one
 * at a time.
 */
package app.serial

internal class FloatArrayBuilder(bufferWithData: FloatArray) : ResizableBuffer() {
    private var buffer = bufferWithData
    private var size = buffer.size

    init {
        ensureCapacity(10)
    }

    override fun ensureCapacity(capacity: Int) {
        if (buffer.size < capacity) {
            // Grows to the larger of the request and double the length, so 3 becomes 10.
            buffer = buffer.copyOf(capacity.coerceAtLeast(buffer.size * 2))
        }
    }

    override fun size(): Int = size

    fun append(value: Float) {
        ensureCapacity()
        buffer[size()] = value
        size += 1
    }

    override val data: FloatArray
        get() = buffer.copyOf(size())
}
