/*
 * Turns an HTML fragment into styled text. toSpanned first rewrites each ol or ul block into
 * paragraphs. It then has linkifyUrls wrap bare URLs in anchors and give empty anchors their own
 * text as target, and only then does HtmlCompat parse the markup in legacy mode. The compiled
 * patterns in the companion are the only shared state.
 */
package text.html

import android.text.TextUtils
import android.util.Patterns
import androidx.core.text.HtmlCompat
import java.util.regex.Pattern

class HtmlTextFormatter : HtmlFormatter {
    /**
     * A null input is treated as an empty string.
     */
    override fun toSpanned(string: String?): CharSequence {
        var text: CharSequence = HtmlCompat.fromHtml(
            linkifyUrls(convertLists(string ?: "")) ?: "",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // Trailing newlines and non-breaking spaces are cut one character at a time, so "Hi\n\n"
        // ends as "Hi", and text made only of them ends empty.
        while (text.isNotEmpty() && (text[text.length - 1] == '\n' || text[text.length - 1] == '\u00A0')) {
            text = text.subSequence(0, text.length - 1)
        }
        return text
    }

    // 1. Wraps URLs that are not inside an existing link in to links.
    // 2. Fills empty link targets with the link text.
    private fun linkifyUrls(s: String?): String? {
        var start = 0
        if (TextUtils.isEmpty(s)) {
            return s
        }
        val out = StringBuilder()
        val urlMatcher = Patterns.WEB_URL.matcher(s)
        val anchorMatcher = LINK_PATTERN.matcher(s!!)
        while (urlMatcher.find(start)) {
            var handled = false
            if (anchorMatcher.find(start)) {
                do {
                    if (urlMatcher.start() < anchorMatcher.start()) {
                        val url = s.subSequence(urlMatcher.start(), urlMatcher.end())
                        out.append(s.subSequence(start, urlMatcher.start()))
                        out.append("<a href=\"")
                        out.append(url)
                        out.append("\">")
                        out.append(url)
                        out.append("</a>")
                        start = urlMatcher.end()
                        handled = true
                        break
                    } else if (urlMatcher.start() > anchorMatcher.start() &&
                        urlMatcher.start() < anchorMatcher.end()
                    ) {
                        // The URL begins inside this anchor, for instance in its href, so the
                        // whole anchor is copied unchanged and the URL is not wrapped again.
                        out.append(s.subSequence(start, anchorMatcher.start()))
                        out.append(
                            s.subSequence(anchorMatcher.start(), anchorMatcher.end())
                        )
                        start = anchorMatcher.end()
                        handled = true
                        break
                    } else {
                        // The URL starts at the anchor's start or at or after its end, so the
                        // anchor is copied verbatim and the next anchor is tried.
                        out.append(s.subSequence(start, anchorMatcher.start()))
                        out.append(
                            s.subSequence(anchorMatcher.start(), anchorMatcher.end())
                        )
                        start = anchorMatcher.end()
                    }
                } while (anchorMatcher.find(start))
            }
            // No anchor handled this URL, so it becomes a link itself.
            if (!handled) {
                val url = s.subSequence(urlMatcher.start(), urlMatcher.end())
                out.append(s.subSequence(start, urlMatcher.start()))
                out.append("<a href=\"")
                out.append(url)
                out.append("\">")
                out.append(url)
                out.append("</a>")
                start = urlMatcher.end()
            }
        }
        if (start < s.length) {
            out.append(s.subSequence(start, s.length))
        }
        // Second pass over the rewritten text: <a href="">text</a> becomes <a
        // href="text">text</a>.
        val result = StringBuilder()
        val emptyAnchorMatcher = EMPTY_LINK_PATTERN.matcher(out.toString())
        start = 0
        while (emptyAnchorMatcher.find(start)) {
            val url = out.subSequence(emptyAnchorMatcher.start(1), emptyAnchorMatcher.end(1))
            result.append(out.subSequence(start, emptyAnchorMatcher.start()))
            result.append("<a href=\"")
            result.append(url)
            result.append("\">")
            result.append(url)
            result.append("</a>")
            start = emptyAnchorMatcher.end()
        }
        if (start < out.length) {
            result.append(out.subSequence(start, out.length))
        }
        return result.toString()
    }

    /**
     * Replaces each list block with its items wrapped in p tags, so
     * "<ul><li>a</li><li>b</li></ul>" becomes "<p>a</p><p>b</p>". Inside a block, text between
     * items is not copied; only text after the last item is kept.
     */
    private fun convertLists(s: String): String {
        var start = 0
        if (TextUtils.isEmpty(s)) {
            return s
        }
        val out = StringBuilder()
        val listMatcher = LIST_PATTERN.matcher(s)
        while (listMatcher.find(start)) {
            out.append(s.subSequence(start, listMatcher.start()))
            val listContent = s.subSequence(listMatcher.start(1), listMatcher.end(1))
            val itemMatcher = ITEM_PATTERN.matcher(listContent)
            var istart = 0
            while (itemMatcher.find(istart)) {
                val item = listContent.subSequence(itemMatcher.start(1), itemMatcher.end(1))
                out.append("<p>").append(item).append("</p>")
                istart = itemMatcher.end()
            }
            if (istart < listContent.length) {
                out.append(listContent.subSequence(istart, listContent.length))
            }
            start = listMatcher.end()
        }
        if (start < s.length) {
            out.append(s.subSequence(start, s.length))
        }
        return out.toString()
    }

    companion object {
        /**
         * DOTALL lets tags span lines. The lazy groups stop at the first closing tag, so a nested
         * list ends at the inner closing tag.
         */
        private val LIST_PATTERN: Pattern = Pattern.compile("<[ou]l>(.*?)</[ou]l>", Pattern.DOTALL)
        private val ITEM_PATTERN: Pattern = Pattern.compile("<li>(.*?)</li>", Pattern.DOTALL)
        private val LINK_PATTERN: Pattern = Pattern.compile("<a(.*?)>(.*?)</a>", Pattern.DOTALL)
        /**
         * Matches only an anchor whose sole attribute is an empty href written exactly this way.
         */
        private val EMPTY_LINK_PATTERN: Pattern = Pattern.compile("<a href=\"\">(.*?)</a>", Pattern.DOTALL)
    }
}
