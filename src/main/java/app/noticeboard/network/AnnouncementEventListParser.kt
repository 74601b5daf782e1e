/*
 * Turns an announcement-events response into an ItemHolder of events. The events array is read
 * with Gson and AnnouncementEventAdapter. Only if at least one event results are the categories
 * and authors arrays read, each with its own adapter. Those lists then fill in each event's
 * category name, colour and teacher name by matching ids.
 */
package app.noticeboard.network

import app.announcement.json.AnnouncementCategoryAdapter
import app.announcement.json.AnnouncementEventAdapter
import app.homework.AbstractJsonParser
import app.json.adapters.UserJsonAdapter
import app.model.ApiResponse
import app.model.ItemHolder
import json.JsonUtils
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.priritec.noticeboard.ui.fragments.models.data.AnnouncementCategory
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.db.entities.User

class AnnouncementEventListParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val eventListJson = responseJson.optJSONArray("announcement_events")
        // Starts empty, so a missing or empty events array still gives an ItemHolder with an empty
        // list.
        var events: List<AnnouncementEvent> = ArrayList()
        if (!JsonUtils.isNullOrEmpty(eventListJson)) {
            val builder = GsonBuilder()
            builder.registerTypeAdapter(AnnouncementEvent::class.java, AnnouncementEventAdapter())
            val gson = builder.create()

            val json = eventListJson.toString()
            // The TypeToken subclass keeps the generic element type that erasure would drop from a
            // plain class literal, so Gson uses the registered adapter for each element.
            events = gson.fromJson(json, AnnouncementEventListType().type)
        }

        // With no events there is nothing to enrich, so the categories and authors arrays are not
        // parsed at all.
        if (events.isNotEmpty()) {
            val categoryJson = responseJson.optJSONArray("categories")
            var categories: List<AnnouncementCategory> = ArrayList()
            if (!JsonUtils.isNullOrEmpty(categoryJson)) {
                val builder = GsonBuilder()
                builder.registerTypeAdapter(AnnouncementCategory::class.java, AnnouncementCategoryAdapter())
                val gson = builder.create()

                val json = categoryJson.toString()
                categories = gson.fromJson(json, CategoryListType().type)
            }

            val authorsJson = responseJson.optJSONArray("authors")
            var authors: List<User> = ArrayList()
            if (!JsonUtils.isNullOrEmpty(authorsJson)) {
                val builder = GsonBuilder()
                builder.registerTypeAdapter(User::class.java, UserJsonAdapter())
                val gson = builder.create()

                val json = authorsJson.toString()
                authors = gson.fromJson(json, AuthorListType().type)
            }

            var category: AnnouncementCategory?
            var user: User?

            for (event in events) {
                if (categories.isNotEmpty()) {
                    // find takes the first category whose id equals the event's categoryId. For
                    // example, categoryId 3 against categories with ids 1 and 3 picks the second.
                    // With no match, the event's category fields are left as they were.
                    category = categories.find { it -> it.id == event.categoryId }
                    if (category != null) {
                        event.category = category.name
                        event.categoryColor = category.color
                    }
                }

                if (authors.isNotEmpty()) {
                    // The author is matched by the event's teacherId, and the display name comes
                    // from surnameWithTitle. An unmatched id leaves teacherName unchanged.
                    user = authors.find { it -> it.id == event.teacherId }
                    if (user != null) {
                        event.teacherName = user.surnameWithTitle
                    }
                }
            }


        }
        return ItemHolder(events)
    }

    /**
     * These three tokens give Gson the element type of each array that is parsed.
     */
    class AnnouncementEventListType : TypeToken<MutableList<AnnouncementEvent>>() {}

    class CategoryListType : TypeToken<MutableList<AnnouncementCategory>>() {}

    class AuthorListType : TypeToken<MutableList<User>>() {}
}
