/*
 * Carries one timetable, or null, with ListItem's error fields.
 */
package app.model

import uk.co.pelrevan.android.models.Timetable

class TimetableResponse(val timetable: Timetable?) : ListItem()
