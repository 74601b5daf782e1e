package app.model

/**
 * Open base for item lists; the flag defaults to true and stays mutable.
 */
open class ItemList(val items: List<*>, var flag: Boolean = true) : ListItem() {
    /** The server's total where the answer gives one; isFirstPage is false for a page after the first. */
    var total: Int? = null
    var isFirstPage: Boolean = true

    constructor(items: List<*>, total: Int?) : this(items) { this.total = total }
}
