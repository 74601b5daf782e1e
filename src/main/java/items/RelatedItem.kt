package items

/**
 * A notification grouped under another one (e.g. further submissions of the same assignment):
 * its entity id and whether it has been read.
 */
class RelatedItem(val id: Long, var isRead: Boolean)
