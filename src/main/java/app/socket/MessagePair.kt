package app.socket

/**
 * What a channel's subscriber gets of a frame: its type and its message text.
 */
data class MessagePair(
    val type: String,
    val message: String,
)
