/*
 * Reads the "spelling_test_tray_tasks" array into an ItemHolder of BelveViaTrayTask, parsing it
 * with Gson and its registered adapter.
 */
package app.spellingtestparsers

import app.belvevia.json.BelveViaTrayTaskAdapter
import app.homework.AbstractJsonParser
import app.model.ApiResponse
import app.model.ItemHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import json.JsonUtils
import org.json.JSONObject
import uk.co.pelrevan.android.models.BelveViaTrayTask

/**
 * Reads "spelling_test_tray_tasks": the words of a spelling test's trays; a missing or empty array gives no items.
 */
class BelveViaTrayTasksParser : AbstractJsonParser() {
    override fun parse(responseJson: JSONObject): ApiResponse {
        val items = responseJson.optJSONArray("spelling_test_tray_tasks")
        // A missing key gives null from optJSONArray, so that case takes the empty-list branch
        // together with an empty array.
        val list: List<BelveViaTrayTask?> = if (!JsonUtils.isNullOrEmpty(items)) {
            // The element type passed to getParameterized must match the type the adapter is
            // registered for, or the adapter is not used.
            GsonBuilder().registerTypeAdapter(BelveViaTrayTask::class.java, BelveViaTrayTaskAdapter()).create()
                .fromJson<List<BelveViaTrayTask?>>(items.toString(), TypeToken.getParameterized(List::class.java, BelveViaTrayTask::class.java).type)
        } else {
            ArrayList()
        }
        // filterNotNull removes any null elements, so the holder never contains a null task.
        return ItemHolder(list.filterNotNull())
    }
}
