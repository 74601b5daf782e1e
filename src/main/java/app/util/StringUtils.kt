package app.util

/**
 * The text check the consent step makes on a user's names.
 */
object StringUtils {

    /** Whether [text] holds [part]; a null text holds nothing. */
    fun contains(text: String?, part: String, ignoreCase: Boolean): Boolean = text?.contains(part, ignoreCase) == true
}
