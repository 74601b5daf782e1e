/*
 * Maps a ParsedMessage to a MessagePair of its type and message, keeping null as null.
 */
package app.socket

object MessagePairMapper : (ParsedMessage?) -> MessagePair? {
    override fun invoke(message: ParsedMessage?): MessagePair? {
        return message?.let {
            MessagePair(
                it.type,
                it.message,
            )
        }
    }
}
