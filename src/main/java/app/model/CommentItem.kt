/*
 * Carries one discussion comment, or null, with ListItem's error fields.
 */
package app.model

import uk.co.pelrevan.android.db.entities.DiscussionComment

class CommentItem(val comment: DiscussionComment?) : ListItem()
