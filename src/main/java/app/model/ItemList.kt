package app.model

/**
 * Open base for item lists; the flag defaults to true and stays mutable.
 */
open class ItemList(val items: List<*>, var flag: Boolean = true) : ListItem()
