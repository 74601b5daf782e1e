/*
 * Turns the response's "badges" array into Badge objects through Gson with BadgeAdapter and wraps
 * the list in an ItemHolder.
 */
package app.homework

import app.json.adapters.BadgeAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.model.ApiResponse
import app.model.ItemHolder
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.Badge

/**
 * Reads the "badges" array into an ItemHolder; a missing or empty array gives an empty list,
 * never null.
 */
class BadgesParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val items: List<Badge>
        val itemsArray = responseJson.optJSONArray("badges")
        if (itemsArray != null && itemsArray.length() > 0) {
            // A new Gson with the adapter is built on each call that has entries; a null from
            // fromJson also ends as an empty list.
            val gson = GsonBuilder()
                    .registerTypeAdapter(Badge::class.java, BadgeAdapter())
                    .create()
            items = gson.fromJson<List<Badge>>(itemsArray.toString(), BadgeListType().type) ?: ArrayList()
        } else {
            items = ArrayList()
        }
        val response = ItemHolder()
        response.items = items.toList()
        return response
    }

    /**
     * Subclassing TypeToken keeps the generic list type at run time, so Gson builds Badge
     * elements.
     */
    private class BadgeListType : TypeToken<MutableList<Badge>>()
}
