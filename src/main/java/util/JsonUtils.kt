package util

import org.json.JSONArray

/**
 * Helpers for org.json values read from API responses.
 */
object JsonUtils {

    /**
     * True for a missing (null) array and for an array without elements.
     */
    @JvmStatic
    fun isNullOrEmpty(array: JSONArray?): Boolean = array == null || array.length() == 0
}
