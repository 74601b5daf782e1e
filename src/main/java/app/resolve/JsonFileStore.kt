/*
 * Stores per-user JSON documents as files in the external cache and maps string keys to those
 * files in per-user preferences. validate writes a document and points each key at its file.
 * resolve follows a key back, parses the file and turns nested objects and arrays into maps and
 * lists. init must run before getInstance, which caches one store per user id.
 */
package app.resolve

import android.content.Context
import android.content.SharedPreferences
import app.json.JsonMapConverter
import app.json.JsonMapper
import java.io.File
import java.util.Hashtable
import app.format.FileStore
import app.format.FileTextIo
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.prefs.UserPrefs

class JsonFileStore private constructor(private val context: Context, private val userId: Long): Resolver {

    private val converter: JsonMapper = JsonMapConverter()
    private val fileStore: FileStore = FileTextIo()

    /**
     * Recursively copies a JSONObject into a HashMap. A key whose value throws JSONException is
     * logged and left out, rather than failing the whole map.
     */
    private fun toMap(obj: JSONObject): Map<String, Any?> {
        val map: MutableMap<String, Any?> = HashMap()
        val keysItr: Iterator<String> = obj.keys()
        while (keysItr.hasNext()) {
            val key = keysItr.next()
            try {
                val value = obj.get(key)
                if (value is JSONObject) {
                    map[key] = toMap(value)
                } else if (value is JSONArray) {
                    val valueList: MutableList<Any> = ArrayList()
                    val size = value.length()
                    for (i in 0 until size) {
                        // Object entries become maps, nested arrays become lists, and other
                        // entries are kept as they are.
                        val item = value.get(i)
                        if (item is JSONObject) {
                            valueList.add(toMap(item))
                        } else if (item is JSONArray) {
                            valueList.add(toList(item))
                        } else {
                            valueList.add(item)
                        }
                    }
                    map[key] = valueList
                } else {
                    map[key] = value
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return map
    }

    /**
     * Does the same conversion as the array branch of toMap, for arrays nested in arrays; for
     * example, [[1,{"a":2}]] becomes [[1, {a=2}]].
     */
    private fun toList(arr: JSONArray): List<Any> {
        val list: MutableList<Any> = ArrayList()
        for (i in 0 until arr.length()) {
            val item = arr.get(i)
            list.add(when (item) {
                is JSONObject -> toMap(item)
                is JSONArray -> toList(item)
                else -> item
            })
        }
        return list
    }

    /**
     * Returns null when the key has no stored path, the file is gone, the text cannot be read or
     * it is not a valid JSON object. The map is returned only after every step succeeds.
     */
    override fun resolve(key: String): Map<String, Any?>? {

        UserPrefs.forUserDefault(userId).getString(key, null)?.let {
            File(it).takeIf {
                it.exists()
            }?.let {
                fileStore.readText(it)?.let {
                    try {
                        JSONObject(it)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        null
                    }
                }?.let {
                    toMap(it)
                }?.let {
                    return it
                }
            }
        }

        return null
    }


    // Writes the document under the timetable cache folder and points every key at that file.
    override fun validate(keys: List<String>, document: Map<String, Any?>): Boolean {
        // Returns false when there is no external cache dir, the folder cannot be made, conversion
        // fails or the write fails. Keys are saved only after a successful write.
        context.externalCacheDir?.let { dir ->
            val path = File(dir.absolutePath + "/timetable")
            if (path.exists() || path.mkdirs()) {
                // The file is named after the first key, so keys needs at least one entry. For
                // example, ["week", "today"] writes timetable/week and maps both keys to that
                // path.
                val docFile = File(path.absolutePath + "/" + keys[0])
                converter.toJsonObject(document)?.let { obj ->
                    if (fileStore.writeText(docFile, obj.toString())) {
                        val editor: SharedPreferences.Editor = UserPrefs.forUserDefault(userId).edit3()
                        keys.forEach {
                            editor.putString(it, docFile.path)
                        }
                        editor.apply()
                        return true
                    }
                }
            }
        }
        return false
    }

    companion object {


        private var appContext: Context? = null
        private val instances: Hashtable<Long, JsonFileStore> = Hashtable()

        fun init(context: Context) {
            this.appContext = context
        }

        fun getInstance(userId: Long): JsonFileStore {
            val context = appContext ?: throw IllegalStateException("Context not initialized")
            // Double-checked lookup: a hit returns without locking, and a miss takes the class
            // lock and checks again, so one user never gets two stores.
            return instances[userId] ?: synchronized(JsonFileStore::class.java) {
                instances[userId] ?: JsonFileStore(context, userId).also {
                    instances[userId] = it
                }
            }
        }
    }
}
