/*
 * Wraps a list of Attachment entities as a single ListItem.
 */
package app.model

import uk.co.pelrevan.android.db.entities.Attachment

class Attachments(val attachments: List<Attachment>) : ListItem()
