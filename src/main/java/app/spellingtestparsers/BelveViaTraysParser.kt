/*
 * Reads the "spelling_test_trays" array into an ItemHolder of BelveViaTray, using Gson with the
 * tray adapter.
 */
package app.spellingtestparsers

import app.belvevia.json.BelveViaTrayAdapter
import app.homework.AbstractJsonParser
import app.model.ApiResponse
import app.model.ItemHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import json.JsonUtils
import org.json.JSONObject
import uk.co.pelrevan.android.models.BelveViaTray

/**
 * Reads "spelling_test_trays": a spelling test's trays (its word lists); a missing or empty array gives no items.
 */
class BelveViaTraysParser : AbstractJsonParser() {
    override fun parse(responseJson: JSONObject): ApiResponse {
        val items = responseJson.optJSONArray("spelling_test_trays")
        // Both an absent key (null) and an array with no elements lead to the empty list.
        val list: List<BelveViaTray?> = if (!JsonUtils.isNullOrEmpty(items)) {
            // The JSONArray is turned back into a string so that Gson can parse it as a List of
            // trays.
            GsonBuilder().registerTypeAdapter(BelveViaTray::class.java, BelveViaTrayAdapter()).create()
                .fromJson<List<BelveViaTray?>>(items.toString(), TypeToken.getParameterized(List::class.java, BelveViaTray::class.java).type)
        } else {
            ArrayList()
        }
        // Null entries are removed, so an array holding only nulls gives an empty holder.
        return ItemHolder(list.filterNotNull())
    }
}
