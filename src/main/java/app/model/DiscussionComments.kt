/*
 * Wraps a list of DiscussionComment entities as a single ListItem.
 */
package app.model

import uk.co.pelrevan.android.db.entities.DiscussionComment

class DiscussionComments(val discussionComments: List<DiscussionComment>) : ListItem()
