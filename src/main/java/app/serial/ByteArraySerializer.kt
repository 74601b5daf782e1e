/*
 * Serializes an unsigned byte array as inline byte elements, converting each UByte to and from the
 * signed Byte with the same bits.
 */
package app.serial

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

/**
 * Primitive unsigned byte array serializer.
 */
public object ByteArraySerializer : KSerializer<UByteArray>,
    PrimitiveArraySerializer<UByte, UByteArray, ByteArrayBuilder>(UByte.serializer()) {
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: ByteArrayBuilder, checkIndex: Boolean) {
        // Each decoded byte is reinterpreted, so -56 becomes 200u, and is appended in index order.
        builder.append(decoder.decodeInlineElement(descriptor, index).decodeByte().toUByte())
    }

    override fun UByteArray.collectionSize(): Int = size

    override fun UByteArray.toBuilder(): ByteArrayBuilder = ByteArrayBuilder(this)

    override fun emptyArray(): UByteArray = UByteArray(0)

    /**
     * Only the first size elements are written, and 200u goes out as -56.
     */
    override fun serialize(encoder: CompositeEncoder, content: UByteArray, size: Int) {
        for (i in 0 until size) {
            encoder.encodeInlineElement(descriptor, i).encodeByte(content[i].toByte())
        }
    }
}
