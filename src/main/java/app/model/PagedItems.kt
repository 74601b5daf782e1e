package app.model

/**
 * Pairs a count with an optional item list, which defaults to null.
 */
class PagedItems(val count: Int, val itemsList: List<*>? = null) : ListItem()
