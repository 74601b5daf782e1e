/*
 * Reads a single announcement event from the response and returns it in a StateHolder. The holder
 * carries null when the announcement_event object is absent. Unlike the list parser, this one
 * parses the categories and authors arrays whether or not an event exists. It then uses them to
 * set the event's category name, colour and teacher name by id.
 */
package app.noticeboard.network

import app.announcement.json.AnnouncementCategoryAdapter
import app.announcement.json.AnnouncementEventAdapter
import app.homework.AbstractJsonParser
import app.json.adapters.UserJsonAdapter
import app.model.ApiResponse
import app.model.StateHolder
import json.JsonUtils
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.priritec.noticeboard.ui.fragments.models.data.AnnouncementCategory
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.db.entities.User

class AnnouncementEventParser : AbstractJsonParser() {
    override fun parse(responseJson: JSONObject): ApiResponse {
        val eventJson = responseJson.optJSONObject("announcement_event")
        // Stays null when the object is missing, and that null is what StateHolder receives.
        var event: AnnouncementEvent? = null
        if (eventJson != null) {
            val builder = GsonBuilder()
            val json = eventJson.toString()
            builder.registerTypeAdapter(AnnouncementEvent::class.java,AnnouncementEventAdapter())
            val gson = builder.create()

            // AnnouncementEventType names the single event type, so Gson applies the
            // AnnouncementEventAdapter registered above.
            event = gson.fromJson(json, AnnouncementEventType().type)
        }

        val categoryJson = responseJson.optJSONArray("categories")
        var categories: List<AnnouncementCategory> = ArrayList()
        // A missing or empty categories array leaves the list empty, and the category lookup below
        // is then skipped.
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


        // The category and author lookups run only for a parsed event. The lists are still built
        // beforehand even when this check fails.
        if (event != null) {
            var category: AnnouncementCategory?
            var user: User?

            if (categories.isNotEmpty()) {
                // The first category with an equal id wins. If none matches, category and
                // categoryColor keep whatever the adapter set.
                category = categories.find { it -> it.id == event.categoryId }
                if (category != null) {
                    event.category = category.name
                    event.categoryColor = category.color
                }
            }

            if (authors.isNotEmpty()) {
                // Authors are matched on teacherId, and teacherName becomes that author's
                // surnameWithTitle.
                user = authors.find { it -> it.id == event.teacherId }
                if (user != null) {
                    event.teacherName = user.surnameWithTitle
                }
            }
        }

        return StateHolder(event)
    }

    class AnnouncementEventType : TypeToken<AnnouncementEvent>() {}

    class CategoryListType : TypeToken<MutableList<AnnouncementCategory>>() {}

    class AuthorListType : TypeToken<MutableList<User>>() {}
}
