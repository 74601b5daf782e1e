package app.logging

/**
 * The app's log: messages under a tag, at debug, info or error level.
 */
interface Logger {

    fun debug(tag: String, message: String, vararg args: Any?)

    fun info(tag: String, message: String, vararg args: Any?)

    fun error(tag: String, message: String, vararg args: Any?)

    fun warn(tag: String, message: String, vararg args: Any?) = info(tag, message, *args)

    /**
     * A plain log line, at debug level.
     */
    fun log(tag: String, message: String, vararg args: Any?) = debug(tag, message, *args)
}
