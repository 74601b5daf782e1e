package requests

/**
 * One request of the store's list: each retry makes a new one, so that even an equal refresh flag
 * loads again (a plain class, compared by identity).
 */
class StoreItemsRequest(val refresh: Boolean)
