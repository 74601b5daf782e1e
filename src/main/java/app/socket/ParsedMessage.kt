package app.socket

/**
 * One frame read from the realtime socket: its type, the identifier of the channel it belongs to,
 * and its message text.
 */
data class ParsedMessage(
    val type: String,
    val identifier: String,
    val message: String,
)
