/*
 * Turns the response's "bookstore_books" array into BookstoreBook objects through Gson with
 * BookstoreBookAdapter and wraps the list in an ItemHolder.
 */
package app.homework

import app.json.adapters.BookstoreBookAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.model.ApiResponse
import app.model.ItemHolder
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.BookstoreBook

/**
 * Reads the "bookstore_books" array into an ItemHolder; a missing or empty array gives an empty list,
 * never null.
 */
class BookstoreBooksParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val items: List<BookstoreBook>
        val itemsArray = responseJson.optJSONArray("bookstore_books")
        if (itemsArray != null && itemsArray.length() > 0) {
            // A new Gson with the adapter is built on each call that has entries; a null from
            // fromJson also ends as an empty list.
            val gson = GsonBuilder()
                    .registerTypeAdapter(BookstoreBook::class.java, BookstoreBookAdapter())
                    .create()
            items = gson.fromJson<List<BookstoreBook>>(itemsArray.toString(), BookstoreBookListType().type) ?: ArrayList()
        } else {
            items = ArrayList()
        }
        val response = ItemHolder()
        response.items = items.toList()
        return response
    }

    /**
     * Subclassing TypeToken keeps the generic list type at run time, so Gson builds BookstoreBook
     * elements.
     */
    private class BookstoreBookListType : TypeToken<MutableList<BookstoreBook>>()
}
