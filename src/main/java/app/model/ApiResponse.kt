package app.model

/**
 * What a response parser gives back for one web request: a holder of the parsed value(s)
 * (StateHolder, ItemHolder, KeyedStore) or an ErrorResponse. key() names the response, or is null.
 */
interface ApiResponse {
	fun key(): String?
}
