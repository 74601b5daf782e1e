/*
 * Parses raw JSON text into a ParsedMessage. Null input is parsed as empty text, and any parse
 * failure returns null instead of throwing.
 */
package app.socket

import org.json.JSONObject

object MessageParser : (String?) -> ParsedMessage? {
    override fun invoke(raw: String?): ParsedMessage? {
        return runCatching {
            val json = JSONObject(raw.orEmpty())
            ParsedMessage(
                json.optString("type"),
                json.optString("identifier"),
                json.optJSONObject("message")?.optString("message")
                    ?: json.optString("message"),
            )
        }.getOrNull()
    }
}
