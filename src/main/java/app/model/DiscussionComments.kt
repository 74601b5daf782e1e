package app.model

/**
 * Wraps discussion comments as one list item; elements are untyped.
 */
class DiscussionComments(val discussionComments: List<*>) : ListItem()
