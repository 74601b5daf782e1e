package http2

import java.io.IOException

/**
 * Thrown when a stream was reset, carrying the reset's error code.
 */
class StreamResetException(
    @JvmField val errorCode: DialogLauncher
) : IOException("stream was reset: $errorCode")
