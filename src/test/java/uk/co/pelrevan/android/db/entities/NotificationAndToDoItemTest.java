package uk.co.pelrevan.android.db.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.Arrays;
import java.util.List;

import items.RelatedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.pelrevan.android.models.BaseAppEntity;

/**
 * The rules the notification centre and the to-do list rest on: grouping of notifications, the
 * reminder copy of a notice, list fields kept as JSON text, and the visible to-do title.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationAndToDoItemTest {

    @Test
    public void notificationKindsAndGroupedItems() {
        NotificationItem item = NotificationItem.create();
        item.setId("5-submission_event");
        // A raw type of Submission_Event counts as both a submission event and a web notification,
        // but not as a call alert.
        item.setNotificationItemType("Submission_Event");
        assertTrue(item.isSubmissionEvent());
        assertFalse(item.isCallAlertEvent());
        assertTrue(item.isWebNotificationEvent());

        // Related items come back in order, each with its own id and read flag.
        item.setRelatedItems(Arrays.asList(new RelatedItem(6L, false), new RelatedItem(7L, true)));
        List<RelatedItem> related = item.getRelatedItems();
        assertEquals(2, related.size());
        assertEquals(6L, related.get(0).getId());
        assertFalse(related.get(0).isRead());
        assertTrue(related.get(1).isRead());

        NotificationItem callAlert = NotificationItem.create();
        // A call alert is not a web notification.
        callAlert.setNotificationItemType(NotificationItem.ItemType.CALL_ALERT.getRawValue());
        assertTrue(callAlert.isCallAlertEvent());
        assertFalse(callAlert.isWebNotificationEvent());
    }

    @Test
    public void noticeWithEventDateGetsOneReminderCopy() {
        NotificationItem notice = NotificationItem.create();
        notice.setId("9-announcement");
        notice.setNotificationItemType(NotificationItem.ItemType.ANNOUNCEMENT.getRawValue());
        assertFalse(notice.isInAnnouncementReminderGroup());

        // Giving the notice an event time puts it in the reminder group; without one it stays out.
        notice.setEventOn(1_700_000_000_000L);
        assertTrue(notice.isInAnnouncementReminderGroup());
        assertFalse(notice.isReminderEvent());

        // Adding REMINDER_SUFFIX to the id turns the same item into the reminder copy, which
        // leaves the group, so of the two only the original notice belongs to it.
        notice.setId(notice.getId() + NotificationItem.REMINDER_SUFFIX);
        assertTrue(notice.isReminderEvent());
        assertFalse(notice.isInAnnouncementReminderGroup());
    }

    @Test
    public void rawListTextAndParcelKeepNullsAndDropBadText() {
        // Valid JSON text gives its numbers in order. Text that is not JSON, or null, gives an
        // empty list rather than an exception.
        assertEquals(Arrays.asList(3L, 7L), BaseAppEntity.readListOfLongsFromRawData("[3,7]"));
        assertTrue(BaseAppEntity.readListOfLongsFromRawData("not json").isEmpty());
        assertTrue(BaseAppEntity.readListOfStringsFromRawData(null).isEmpty());

        ToDoItem item = ToDoItem.create();
        // The class task title shows until the item gets its own title, which then takes over.
        item.setClassTaskTitle("Essay");
        assertEquals("Essay", item.getVisibleTitle());
        item.setTitle("My essay");
        assertEquals("My essay", item.getVisibleTitle());

        // setDataPosition(0) rewinds the parcel so the read starts where the write began. Fields
        // never set, such as classTaskId and dueHour, must come back null rather than 0.
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ToDoItem back = ToDoItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertNull(back.getClassTaskId());
        assertNull(back.getDueHour());
        assertEquals("My essay", back.getVisibleTitle());
    }
}
