package text.html

import android.text.Spanned
import android.text.style.URLSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The formatter that notices, detentions and task texts go through: bare URLs become links, links
 * already written stay as they are, an empty link takes its text as target, lists become
 * paragraphs, and no trailing blank lines are left.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HtmlTextFormatterTest {
    private val formatter: HtmlFormatter = HtmlTextFormatter()

    private fun links(text: CharSequence): List<String> =
        (text as Spanned).getSpans(0, text.length, URLSpan::class.java).map { it.url }

    @Test
    fun bareUrlsBecomeLinksAndWrittenLinksAreKept() {
        val text = formatter.toSpanned(
            "See https://example.org/a and <a href=\"https://example.org/b\">the form</a>."
        )
        assertEquals("See https://example.org/a and the form.", text.toString())
        assertEquals(listOf("https://example.org/a", "https://example.org/b"), links(text))
    }

    @Test
    fun emptyLinkTakesItsTextAsTarget() {
        val text = formatter.toSpanned("<a href=\"\">https://example.org/c</a>")
        assertEquals(listOf("https://example.org/c"), links(text))
    }

    @Test
    fun listItemsBecomeParagraphsWithNoTrailingBlankLines() {
        val text = formatter.toSpanned("Bring:<ul><li>pen</li><li>ruler</li></ul><p></p>")
        assertEquals("Bring:\n\npen\n\nruler", text.toString())
    }

    @Test
    fun nullGivesEmptyText() {
        assertEquals("", formatter.toSpanned(null).toString())
    }
}
