/*
 * Carries one marking scheme, or null, with ListItem's error fields.
 */
package app.model

import uk.co.pelrevan.android.db.entities.MarkingScheme

class MarkingSchemeItem(val scheme: MarkingScheme?) : ListItem()
