package requests

/**
 * One request of a store item's details: the item's id and whether to refresh from the server.
 */
data class StoreItemRequest(val id: Long, val forceRefresh: Boolean)
