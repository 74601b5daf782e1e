package uk.co.pelrevan.android.models

import android.text.TextUtils
import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Base of the cached entities. List fields are stored as JSON array text (for example "[3,7]"); the
 * helpers here turn that text back into lists. Null, empty or unparsable text gives an empty list.
 */
@Keep
abstract class BaseAppEntity : AppEntity {

    companion object {

        @JvmStatic
        fun readListOfLongsFromRawData(raw: String?): List<Long> {
            val list = ArrayList<Long>()
            parse(raw)?.let { array ->
                for (i in 0 until array.length()) {
                    list.add(array.optLong(i))
                }
            }
            return list
        }

        @JvmStatic
        fun readListOfIntsFromRawData(raw: String?): List<Int> {
            val list = ArrayList<Int>()
            parse(raw)?.let { array ->
                for (i in 0 until array.length()) {
                    list.add(array.optInt(i))
                }
            }
            return list
        }

        @JvmStatic
        fun readListOfStringsFromRawData(raw: String?): List<String> {
            val list = ArrayList<String>()
            parse(raw)?.let { array ->
                for (i in 0 until array.length()) {
                    list.add(array.optString(i))
                }
            }
            return list
        }

        @JvmStatic
        fun readListOfJsonObjectsFromRawData(raw: String?): List<JSONObject> {
            val list = ArrayList<JSONObject>()
            parse(raw)?.let { array ->
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.let { list.add(it) }
                }
            }
            return list
        }

        /**
         * The stored form of a list of numbers or strings: its JSON array text, "[3,7]".
         */
        @JvmStatic
        fun buildRawDataFromListOfPrimitiveObjects(list: List<Any?>): String = JSONArray(list).toString()

        private fun parse(raw: String?): JSONArray? {
            if (TextUtils.isEmpty(raw)) return null
            return try {
                JSONArray(raw)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }
    }
}
