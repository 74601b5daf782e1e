package app.model

/**
 * Holds one arbitrary value, null by default, as an API response.
 */
class StateHolder(var value: Any? = null) : ApiResponse {
	private var key: String? = null
	/**
	 * Nothing in this class assigns key, so this returns null.
	 */
	override fun key(): String? {
		return key
	}
}
