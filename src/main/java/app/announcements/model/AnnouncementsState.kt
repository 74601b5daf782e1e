/*
 * Holds announcement events plus flags for visibility, dismissal and the chosen display mode.
 */
package app.announcements.model

import uk.co.pelrevan.android.db.entities.AnnouncementEvent

class AnnouncementsState(
    val announcements : List<AnnouncementEvent>,
    val visible: Boolean,
    val displayMode: DisplayMode,
    val dismissed: Boolean
)
