/*
 * Wraps a list of LessonOccurrence entities as a single ListItem.
 */
package app.model

import uk.co.pelrevan.android.db.entities.LessonOccurrence

class LessonOccurrences(val lessonOccurrences: List<LessonOccurrence>) : ListItem()
