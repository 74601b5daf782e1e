package app.model

/**
 * Holds one arbitrary value, null by default, as an API response.
 */
class StateHolder(var value: Any? = null) : ApiResponse {
	/** The value, under the names its readers use. */
	val data: Any? get() = value
	val obj: Any? get() = value
	val body: Any? get() = value
	val item: Any? get() = value
	private var key: String? = null
	/**
	 * Nothing in this class assigns key, so this returns null.
	 */
	override fun key(): String? {
		return key
	}
}
