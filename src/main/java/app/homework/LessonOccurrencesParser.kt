/*
 * Parses the lesson_occurrences array into LessonOccurrence entities via LessonOccurrenceAdapter
 * and hands them back in an ItemHolder. A missing or empty array skips Gson and produces an empty
 * list.
 */
package app.homework

import app.collections.CollectionUtils
import app.json.adapters.LessonOccurrenceAdapter
import app.model.ApiResponse
import app.model.ItemHolder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.LessonOccurrence

class LessonOccurrencesParser : AbstractJsonParser() {

   override fun parse(responseJson: JSONObject): ApiResponse? {

      val lessonOccurrencesJson = responseJson.optJSONArray("lesson_occurrences")

      val lessonOccurrences = if (lessonOccurrencesJson != null && lessonOccurrencesJson.length() > 0) {
         val gsonBuilder = com.google.gson.GsonBuilder()

         gsonBuilder.registerTypeAdapter(LessonOccurrence::class.java, LessonOccurrenceAdapter())

         val gson = gsonBuilder.create()

         gson.fromJson<List<LessonOccurrence>>(lessonOccurrencesJson!!.toString(), LessonOccurrenceListType().type)
      } else ArrayList()

      val itemHolder = ItemHolder()
      // Whatever Gson returned, or the empty fallback, goes through CollectionUtils.toList before
      // becoming the holder's items.
      itemHolder!!.items = CollectionUtils.toList(lessonOccurrences!!)
      return itemHolder
   }

   /**
    * The element type token makes Gson apply LessonOccurrenceAdapter to each entry.
    */
   internal class LessonOccurrenceListType : TypeToken<MutableList<LessonOccurrence>>() {}

}
