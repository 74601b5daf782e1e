/*
 * Encodes WebSocket frames onto a buffered sink: data messages, optionally deflated, and ping,
 * pong and close control frames. Each frame gets a byte with FIN and opcode, a length byte with
 * the mask bit, an optional extended length and, for clients, a fresh four byte mask key applied
 * to the payload. The closed flag, which writeClose sets even when its write fails, makes later
 * frame writes throw. The deflater is created on the first message large enough to compress and
 * released by close.
 */
package app.websocket

import java.io.Closeable
import java.io.IOException
import java.util.Random
import okio.Buffer
import okio.BufferedSink
import okio.ByteString

class WebSocketWriter(
    private val isClient: Boolean,
    private val sink: BufferedSink,
    private val random: Random,
    private val perMessageDeflate: Boolean,
    private val noContextTakeover: Boolean,
    private val minimumDeflateSize: Long,
) : Closeable {
    private var closed = false
    /**
     * Staging buffer for one message payload; it is deflated and masked in place, then drained
     * fully into the sink buffer.
     */
    private val messageBuffer = Buffer()
    private val sinkBuffer = sink.buffer
    private var deflater: MessageDeflater? = null
    /**
     * The mask key and cursor exist only for clients and are reused for every frame, so the !!
     * uses below depend on isClient.
     */
    private val maskKey: ByteArray? = if (isClient) ByteArray(4) else null
    private val maskCursor: Buffer.UnsafeCursor? = if (isClient) Buffer.UnsafeCursor() else null

    @Throws(IOException::class)
    fun writePing(payload: ByteString) {
        writeControlFrame(OPCODE_CONTROL_PING, payload)
    }

    @Throws(IOException::class)
    fun writePong(payload: ByteString) {
        writeControlFrame(OPCODE_CONTROL_PONG, payload)
    }

    @Throws(IOException::class)
    fun writeMessageFrame(
        formatOpcode: Int,
        data: ByteString,
    ) {
        if (closed) throw IOException("closed")
        messageBuffer.write(data)
        var b0: Int = formatOpcode or B0_FLAG_FIN
        // Messages smaller than minimumDeflateSize are sent raw; compressed ones set RSV1. The
        // size read afterwards is the compressed size.
        if (perMessageDeflate && data.size >= minimumDeflateSize) {
            var d = deflater
            if (d == null) {
                d = MessageDeflater(noContextTakeover)
                deflater = d
            }
            d.deflate(messageBuffer)
            b0 = b0 or B0_FLAG_RSV1
        }
        val dataSize = messageBuffer.size
        sinkBuffer.writeByte(b0)
        var b1 = 0
        if (isClient) b1 = b1 or B1_FLAG_MASK
        // For example, a 100 byte payload fits in the second byte, a 300 byte payload gives 126
        // then a two byte 300, and a 70000 byte payload gives 127 then an eight byte length.
        when {
            dataSize <= PAYLOAD_BYTE_MAX -> sinkBuffer.writeByte(b1 or dataSize.toInt())
            dataSize <= PAYLOAD_SHORT_MAX -> {
                sinkBuffer.writeByte(b1 or PAYLOAD_SHORT)
                sinkBuffer.writeShort(dataSize.toInt())
            }
            else -> {
                sinkBuffer.writeByte(b1 or PAYLOAD_LONG)
                sinkBuffer.writeLong(dataSize)
            }
        }
        if (isClient) {
            // Clients send a fresh random mask key and mask the whole payload with it.
            val mk = maskKey
            random.nextBytes(mk!!)
            sinkBuffer.write(mk)
            if (dataSize > 0L) {
                val c = maskCursor!!
                // The cursor spans only the message buffer, so seeking to 0 masks every payload
                // byte.
                messageBuffer.readAndWriteUnsafe(c)
                c.seek(0L)
                WebSocketProtocol.toggleMask(c, mk)
                c.close()
            }
        }
        sinkBuffer.write(messageBuffer, dataSize)
        sink.emit()
    }

    @Throws(IOException::class)
    fun writeClose(code: Int, reason: ByteString?) {
        var payload = ByteString.EMPTY
        // The payload is empty only when code is 0 and reason is null; otherwise it is the two
        // byte code followed by the reason bytes.
        if (code != 0 || reason != null) {
            if (code != 0) WebSocketProtocol.validateCloseCode(code)

            val buffer =
                Buffer().apply {
                    writeShort(code)
                    if (reason != null) {
                        write(reason)
                    }
                }
            payload = buffer.readByteString()
        }

        // The finally marks the writer closed even if the write throws, so no frame can follow a
        // close attempt.
        try {
            writeControlFrame(OPCODE_CONTROL_CLOSE, payload)
        } finally {
            closed = true
        }
    }

    @Throws(IOException::class)
    private fun writeControlFrame(
        formattedOpcode: Int,
        payload: ByteString,
    ) {
        if (closed) throw IOException("closed")

        val payloadSize = payload.size
        // The 125 byte cap keeps the length in the second header byte; larger payloads throw
        // before any byte is written.
        require(payloadSize.toLong() <= 125L) { "Payload size must be less than or equal to 125" }

        sinkBuffer.writeByte(B0_FLAG_FIN or formattedOpcode)
        if (isClient) {
            sinkBuffer.writeByte(payloadSize or B1_FLAG_MASK)
            val mk = maskKey
            random.nextBytes(mk!!)
            sinkBuffer.write(mk)
            if (payloadSize > 0) {
                // Mask only the payload bytes just appended to the sink buffer.
                val offset = sinkBuffer.size
                sinkBuffer.write(payload)
                val c = maskCursor!!
                sinkBuffer.readAndWriteUnsafe(c)
                c.seek(offset)
                WebSocketProtocol.toggleMask(c, mk)
                c.close()
            }
        } else {
            // Server frames carry no mask bit or key.
            sinkBuffer.writeByte(payloadSize)
            sinkBuffer.write(payload)
        }
        // Control frames are flushed at once, while message frames are emitted without a flush.
        sink.flush()
    }

    override fun close() {
        // Only the deflater is released; the sink stays open.
        deflater?.close()
    }

    companion object {
        private const val OPCODE_CONTROL_CLOSE = 0x8
        private const val OPCODE_CONTROL_PING = 0x9
        private const val OPCODE_CONTROL_PONG = 0xa

        private const val PAYLOAD_BYTE_MAX = 125L
        private const val PAYLOAD_SHORT_MAX = 65_535L

        private const val B0_FLAG_FIN = 0b1000_0000
        private const val B0_FLAG_RSV1 = 0b0100_0000

        private const val B1_FLAG_MASK = 0b1000_0000

        private const val PAYLOAD_SHORT = 126
        private const val PAYLOAD_LONG = 127
    }
}
