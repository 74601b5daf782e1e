package app.model

/**
 * The result of a request for one item (a detention, a call alert, a notice, …): the item, or null
 * with the error set.
 */
class DetentionResult(var value: Any?) : ListItem()
