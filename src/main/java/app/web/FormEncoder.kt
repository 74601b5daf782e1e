package app.web

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Encodes name/value pairs as application/x-www-form-urlencoded text in UTF-8, e.g.
 * [("filter[active]", "true"), ("q", "a b")] gives "filter%5Bactive%5D=true&q=a+b". Each pair is a
 * Map.Entry or a Pair; a null name or value is sent as the text "null".
 */
class FormEncoder {

    @Throws(UnsupportedEncodingException::class)
    fun encode(params: List<*>): String {
        val out = StringBuilder()
        for (param in params) {
            val (key, value) = when (param) {
                is Map.Entry<*, *> -> param.key to param.value
                is Pair<*, *> -> param.first to param.second
                else -> continue
            }
            if (out.isNotEmpty()) {
                out.append('&')
            }
            out.append(URLEncoder.encode(key.toString(), "UTF-8"))
            out.append('=')
            out.append(URLEncoder.encode(value.toString(), "UTF-8"))
        }
        return out.toString()
    }
}
