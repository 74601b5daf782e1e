package strings

/**
 * String comparisons as static calls: [equals] is Kotlin's String.equals(other, ignoreCase), and
 * two nulls count as equal.
 */
object StringUtils {

    @JvmStatic
    fun equals(a: String?, b: String?, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)

    /**
     * The same comparison, named for the callers that always ignore case.
     */
    @JvmStatic
    fun equalsIgnoreCase(a: String?, b: String?, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)

    /**
     * The whole text as a base-10 int, or null when it is blank or not a number.
     */
    @JvmStatic
    fun parseIntOrNull(text: String?): Int? = text?.trim()?.toIntOrNull()

    /**
     * The text on one line: each run of white space (line breaks too) becomes one space, and the
     * ends are trimmed.
     */
    @JvmStatic
    fun normalize(text: CharSequence): String = text.trim().replace(Regex("\\s+"), " ")
}
