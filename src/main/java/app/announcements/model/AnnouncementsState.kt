package app.announcements.model

/**
 * Plain snapshot of the announcements panel; the list, visibility, mode and dismissal flag are
 * held as given.
 */
class AnnouncementsState(
    val announcements : List<AnnouncementItem>,
    val visible: Boolean,
    val displayMode: DisplayMode,
    val dismissed: Boolean
)
