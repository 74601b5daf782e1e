/*
 * Turns the response's "comment" object into a DiscussionComment with DiscussionCommentAdapter and
 * wraps it in a StateHolder.
 */
package app.homework

import app.json.adapters.DiscussionCommentAdapter
import com.google.gson.GsonBuilder
import app.model.ApiResponse
import app.model.StateHolder
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.DiscussionComment

/**
 * Wraps a single "comment" object; the holder contains null when that key is absent or not an
 * object.
 */
class DiscussionCommentParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        var comment: DiscussionComment? = null
        val commentObject = responseJson.optJSONObject("comment")
        if (commentObject != null) {
            val gson = GsonBuilder()
                    .registerTypeAdapter(DiscussionComment::class.java, DiscussionCommentAdapter())
                    .create()
            // Gson cannot read an org.json object directly, so the object goes through its string
            // form.
            comment = gson.fromJson(commentObject.toString(), DiscussionComment::class.java)
        }
        // A StateHolder is returned even when no comment was read.
        val response = StateHolder()
        response.value = comment
        return response
    }
}
