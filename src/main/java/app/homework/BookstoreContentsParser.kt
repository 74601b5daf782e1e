/*
 * Turns the response's "bookstore_contents" array into BookstoreContent objects through Gson with
 * BookstoreContentAdapter and wraps the list in an ItemHolder.
 */
package app.homework

import app.json.adapters.BookstoreContentAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.model.ApiResponse
import app.model.ItemHolder
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.BookstoreContent

/**
 * Reads the "bookstore_contents" array into an ItemHolder; a missing or empty array gives an empty list,
 * never null.
 */
class BookstoreContentsParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val items: List<BookstoreContent>
        val itemsArray = responseJson.optJSONArray("bookstore_contents")
        if (itemsArray != null && itemsArray.length() > 0) {
            // A new Gson with the adapter is built on each call that has entries; a null from
            // fromJson also ends as an empty list.
            val gson = GsonBuilder()
                    .registerTypeAdapter(BookstoreContent::class.java, BookstoreContentAdapter())
                    .create()
            items = gson.fromJson<List<BookstoreContent>>(itemsArray.toString(), BookstoreContentListType().type) ?: ArrayList()
        } else {
            items = ArrayList()
        }
        val response = ItemHolder()
        response.items = items.toList()
        return response
    }

    /**
     * Subclassing TypeToken keeps the generic list type at run time, so Gson builds
     * BookstoreContent elements.
     */
    private class BookstoreContentListType : TypeToken<MutableList<BookstoreContent>>()
}
