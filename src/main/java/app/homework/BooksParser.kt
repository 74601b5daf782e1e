/*
 * Builds Book objects field by field from the "books" array with org.json and wraps them in an
 * ItemHolder.
 */
package app.homework

import android.net.Uri
import app.model.ApiResponse
import app.model.ItemHolder
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import uk.co.pelrevan.android.db.entities.Book

/**
 * Reads the "books" array of the store into an ItemHolder; a missing or empty array gives an empty
 * list. Dates come as "yyyy-MM-dd" days; a missing one reads as no date (0).
 */
class BooksParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val array = responseJson.optJSONArray("books")
        val items = ArrayList<Book>()
        // A missing array gives the range 0 until 0, so the loop never runs and the !! below is
        // reached only when the array exists.
        for (i in 0 until (array?.length() ?: 0)) {
            // Entries that are not JSON objects are skipped.
            val json = array!!.optJSONObject(i) ?: continue
            items += Book().apply {
                // Missing keys take org.json's opt defaults: 0, "" or false; a missing URL gives
                // the Uri parsed from "".
                id = json.optLong("id")
                title = json.optString("title")
                description = json.optString("description")
                longDescription = json.optString("long_description")
                bookUri = Uri.parse(json.optString("book_url"))
                thumbnailUri = Uri.parse(json.optString("thumbnail_url"))
                firstExamOnMillis = day(json.optString("first_exam_on"))
                firstTeachingOnMillis = day(json.optString("first_teaching_on"))
                productKey = json.optString("product_key")
                isPurchased = json.optBoolean("purchased")
            }
        }
        return ItemHolder().apply { this.items = items.toList() }
    }

    private fun day(text: String): Long {
        // org.json's optString returns "null" for a JSON null, so that text counts as no date,
        // like an empty one.
        if (text.isEmpty() || text == "null") return 0L
        // The day is read in UTC, so a "yyyy-MM-dd" text maps to that day's midnight UTC whatever
        // the device zone; text that fails to parse gives 0.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.UK).apply { timeZone = TimeZone.getTimeZone("UTC") }
        return runCatching { format.parse(text)!!.time }.getOrDefault(0L)
    }
}
