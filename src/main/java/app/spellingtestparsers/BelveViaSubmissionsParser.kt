/*
 * Reads the "spelling_test_submission_tasks" array of a response into an ItemHolder of
 * BelveViaSubmissionTask. Gson does the parsing, using the adapter registered for that type.
 */
package app.spellingtestparsers

import app.belvevia.json.BelveViaSubmissionTaskAdapter
import app.homework.AbstractJsonParser
import app.model.ApiResponse
import app.model.ItemHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import json.JsonUtils
import org.json.JSONObject
import uk.co.pelrevan.android.models.BelveViaSubmissionTask

/**
 * Reads "spelling_test_submission_tasks": a student's marked attempts at the words of a spelling test; a missing or empty array gives no items.
 */
class BelveViaSubmissionsParser : AbstractJsonParser() {
    override fun parse(responseJson: JSONObject): ApiResponse {
        val items = responseJson.optJSONArray("spelling_test_submission_tasks")
        // isNullOrEmpty is used here for the case where the key is absent, since optJSONArray then
        // returns null.
        val list: List<BelveViaSubmissionTask?> = if (!JsonUtils.isNullOrEmpty(items)) {
            // A new Gson is built on each call. The array is written back to text, and
            // getParameterized supplies the List<BelveViaSubmissionTask> type, which erasure would
            // otherwise lose.
            GsonBuilder().registerTypeAdapter(BelveViaSubmissionTask::class.java, BelveViaSubmissionTaskAdapter()).create()
                .fromJson<List<BelveViaSubmissionTask?>>(items.toString(), TypeToken.getParameterized(List::class.java, BelveViaSubmissionTask::class.java).type)
        } else {
            ArrayList()
        }
        // Null elements, such as JSON null entries, are dropped before the list is wrapped.
        return ItemHolder(list.filterNotNull())
    }
}
