package text.html

/**
 * Turns the HTML of a server text (notices, detentions, task descriptions) into styled text for a
 * TextView; a null string gives empty text.
 */
interface HtmlFormatter {
    fun toSpanned(string: String?): CharSequence
}
