/*
 * Wraps School models, not database entities, as a single ListItem.
 */
package app.model

import uk.co.pelrevan.android.models.School

class Schools(val data: List<School>) : ListItem()
