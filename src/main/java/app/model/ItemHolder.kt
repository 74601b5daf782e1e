/*
 * Holds an untyped, replaceable item list as an ApiResponse, empty by default.
 */
package app.model

class ItemHolder(var items: List<*> = emptyList<Any?>()) : ApiResponse {
	private var key: String? = null
	override fun key(): String? {
		return key
	}
}
