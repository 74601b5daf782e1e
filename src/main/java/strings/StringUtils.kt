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
}
