/*
 * Adapts one stored notification for a list row. Every getter reads the wrapped item at the time
 * of the call and keeps no copy. The to* methods each build a new entity from a chosen subset of
 * the item's fields for the screen the row opens. extract() returns the very object given to the
 * constructor, so the view model's mark and delete calls act on the same item the row reads.
 */
package app.notification2;

import uk.co.pelrevan.android.db.entities.AnnouncementEvent;
import uk.co.pelrevan.android.db.entities.Assignment;
import uk.co.pelrevan.android.db.entities.NotificationItem;
import uk.co.pelrevan.android.db.entities.Submission;

/**
 * One row of the notification centre list, wrapping a stored {@link NotificationItem}. A grouped
 * event carries the submissions of the same assignment as related items; the to* methods give the
 * object that the row opens (its assignment, notice or submission).
 */
public class NotificationItemModel {
    /**
     * Set once and never replaced; since no getter caches, changes made to this item through
     * extract() show in later reads.
     */
    private final NotificationItem item;

    /**
     * The item must not be null: nothing checks it here, and every method dereferences it, so a
     * null only fails at the first call.
     */
    public NotificationItemModel(NotificationItem item) {
        this.item = item;
    }

    /**
     * The stored item, for the view model's mark and delete calls.
     */
    public NotificationItem extract() {
        return item;
    }

    /**
     * Grouped when the related items list has at least one entry; one related submission makes the
     * row grouped, an empty list leaves it single.
     */
    public boolean isGroupedEvent() {
        return !item.getRelatedItems().isEmpty();
    }

    public String getNotificationItemType() {
        return item.getNotificationItemType();
    }

    public long getNotificationAt() {
        return item.getNotificationAt();
    }

    public long getEntityId() {
        return item.getEntityId();
    }

    public String getEventableId() {
        return item.getEventableId();
    }

    public String getEventableType() {
        return item.getEventableType();
    }

    public String getAssignmentTitle() {
        return item.getAssignmentTitle();
    }

    public int getCount() {
        return item.getCount();
    }

    public long getEventOn() {
        return item.getEventOn();
    }

    public boolean isRead() {
        return item.isRead();
    }

    public boolean isNewEvent() {
        return item.isNewEvent();
    }

    public boolean isReminderEvent() {
        return item.isReminderEvent();
    }

    public boolean isWebNotificationEvent() {
        return item.isWebNotificationEvent();
    }

    public long getUserId() {
        return item.getUserId();
    }

    public String getUserName() {
        return item.getUserName();
    }

    public String getParentForename() {
        return item.getParentForename();
    }

    public String getParentSurname() {
        return item.getParentSurname();
    }

    public String getStudentForename() {
        return item.getStudentForename();
    }

    public String getStudentName() {
        return item.getStudentName();
    }

    public String getTitle() {
        return item.getTitle();
    }

    public String getType() {
        return item.getType();
    }

    /**
     * Builds a new Assignment on each call with only its id, type, title and teacher id set; every
     * other field keeps what a fresh Assignment starts with.
     */
    public Assignment toAssignment() {
        Assignment assignment = new Assignment();
        assignment.setId(item.getAssignmentId());
        assignment.setAssignmentType(item.getAssignmentType());
        // A null assignment title is stored as an empty string rather than null, so readers of the
        // opened assignment's title get a non-null value.
        assignment.setTitle(item.getAssignmentTitle() != null ? item.getAssignmentTitle() : "");
        assignment.setTeacherId(item.getTeacherId());
        return assignment;
    }

    /**
     * The notice that an announcement entry stands for; the entry keeps the notice's fields under
     * the same names, and its entity id is the notice id.
     */
    public AnnouncementEvent toAnnouncement() {
        // A new object on each call, so edits to the returned notice do not reach the stored item.
        AnnouncementEvent announcement = new AnnouncementEvent();
        announcement.setId(item.getEntityId());
        announcement.setEventOn(item.getEventOn());
        announcement.setSendToTypeRawData(item.getSendToTypeRawData());
        announcement.setSendToId(item.getSendToId());
        // The same value that getType() returns for the row becomes the notice's raw type data.
        announcement.setTypeRawData(item.getType());
        announcement.setCategoryId(item.getCategoryId());
        announcement.setCategory(item.getCategory());
        announcement.setCategoryColor(item.getCategoryColor());
        announcement.setMessage(item.getMessage());
        announcement.setTitle(item.getTitle());
        announcement.setPublic(item.isPublic());
        announcement.setTeacherId(item.getTeacherId());
        announcement.setTeacherName(item.getTeacherName());
        announcement.setCurrentUserRead(item.isCurrentUserRead());
        announcement.setPublishedAt(item.getPublishedAt());
        // Attachment ids and notifiables pass across as raw data, with no parsing here.
        announcement.setAttachmentIdsRawData(item.getAttachmentIdsRawData());
        announcement.setNotifiablesRawData(item.getNotifiablesRawData());
        announcement.setCachedAt(item.getCachedAt());
        return announcement;
    }

    /**
     * Builds a new Submission with six fields set from the item; every other field keeps what a
     * fresh Submission starts with.
     */
    public Submission toSubmission() {
        Submission submission = new Submission();
        // The id comes from the item's submission id, not from its entity id as in toAnnouncement.
        submission.setId(item.getSubmissionId());
        submission.setAssignmentId(item.getAssignmentId());
        submission.setAssignmentType(item.getAssignmentType());
        submission.setStudentName(item.getStudentName());
        submission.setTeacherId(item.getTeacherId());
        submission.setTeacherName(item.getTeacherName());
        return submission;
    }
}
