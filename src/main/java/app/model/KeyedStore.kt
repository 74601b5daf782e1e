/*
 * Keeps loose values and lists by string key in two separate HashMaps. One key can therefore hold
 * both a value and a list, and get reads only the value map.
 */
package app.model

class KeyedStore : ApiResponse {
	private var key: String? = null
	private val values: MutableMap<String, Any?> = HashMap()
	private val lists: MutableMap<String, List<*>?> = HashMap()
	override fun key(): String? {
		return this.key
	}

	/**
	 * Returns null both for a missing key and for a key stored as null.
	 */
	fun value(key: String): Any? {
		return values[key]
	}

	fun list(key: String): List<*>? {
		return lists[key]
	}

	/** value() and list() under the names their readers use. */
	operator fun get(key: String): Any? = value(key)

	fun getValue(key: String): Any? = value(key)

	fun getList(key: String): List<*>? = list(key)

	fun setValue(key: String, value: Any?) {
		values[key] = value
	}

	fun setList(key: String, value: List<*>?) {
		lists[key] = value
	}
}
