/*
 * Immutable holder pairing one announcement event with a list of items and a pinned flag. The list
 * reference is stored and returned exactly as given, with no copy.
 */
package app.announcements.model;

import java.util.List;

import uk.co.pelrevan.android.db.entities.AnnouncementEvent;

public final class AnnouncementItem {

    private final AnnouncementEvent event;

    /**
     * Raw List, so the element type is not fixed here and readers must cast.
     */
    private final List items;

    private final boolean pinned;

    public AnnouncementItem(AnnouncementEvent event, List items, boolean pinned) {
        super();
        this.event = event;
        this.items = items;
        this.pinned = pinned;
    }

    public final AnnouncementEvent getEvent() {
        return this.event;
    }

    public final List getItems() {
        return this.items;
    }

    public final boolean isPinned() {
        return this.pinned;
    }
}
