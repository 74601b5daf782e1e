/*
 * Holds one notification-centre entry with all of its columns. It moves the entry between
 * components as a Parcel, and the Parcel constructor and writeToParcel must use the same field
 * order. Attachment ids and grouped entries are stored as JSON text in the raw-data fields, and
 * their properties decode that text on every read. The type checks compare notificationItemType
 * with ItemType raw values ignoring case. Equality and hashing rest on the id alone.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import items.RelatedItem
import java.util.Arrays
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.BaseAppEntity

/**
 * One entry of the notification centre, as stored in the notification_items table. The id is
 * "entityId-itemType"; notificationItemType says what the entry is about (an [ItemType] raw value)
 * and eventableType which server object raised it (an [EventableType] raw value). The constructor
 * follows the column order that the DAO reads.
 */
@Keep
class NotificationItem(
        var id: String = "",
        var entityId: Long = 0L,
        var notificationItemType: String? = null,
        var notificationAt: Long = 0L,
        var eventableId: String? = null,
        var eventableType: String? = null,
        var eventType: String? = null,
        var eventId: Long = 0L,
        var assignmentId: Long = 0L,
        var assignmentTitle: String? = null,
        var assignmentType: String = "",
        var submissionId: Long = 0L,
        var isRead: Boolean = false,
        var userId: Long = 0L,
        var userName: String? = null,
        var parentForename: String? = null,
        var parentSurname: String? = null,
        var studentForename: String? = null,
        var studentName: String? = null,
        var recipientId: Long = 0L,
        var createdAt: Long = 0L,
        var teacherId: Long = 0L,
        var teacherName: String? = null,
        var eventOn: Long = 0L,
        var sendToTypeRawData: String? = null,
        var sendToId: String? = null,
        var type: String? = null,
        var categoryId: Long = 0L,
        var category: String? = null,
        var categoryColor: String? = null,
        var message: String? = null,
        var title: String? = null,
        var isPublic: Boolean = false,
        var isCurrentUserRead: Boolean = false,
        var publishedAt: Long = 0L,
        var count: Int = 0,
        var isNewEvent: Boolean = false,
        var isEventHidden: Boolean = false,
        var indexInResponse: Long = 0L,
        var hasStableIndexInResponse: Boolean = false,
        override var cachedAt: Long = 0L,
        var attachmentIdsRawData: String? = null,
        var notifiablesRawData: String? = null,
        var relatedItemsRawData: String? = null
) : AppEntity {

    // A null id or assignmentType comes back as "", because those properties are non-null.
    // Booleans come back from ints, where 0 means false.
    private constructor(p: Parcel) : this(
        p.readString() ?: "",
        p.readLong(),
        p.readString(),
        p.readLong(),
        p.readString(),
        p.readString(),
        p.readString(),
        p.readLong(),
        p.readLong(),
        p.readString(),
        p.readString() ?: "",
        p.readLong(),
        p.readInt() != 0,
        p.readLong(),
        p.readString(),
        p.readString(),
        p.readString(),
        p.readString(),
        p.readString(),
        p.readLong(),
        p.readLong(),
        p.readLong(),
        p.readString(),
        p.readLong(),
        p.readString(),
        p.readString(),
        p.readString(),
        p.readLong(),
        p.readString(),
        p.readString(),
        p.readString(),
        p.readString(),
        p.readInt() != 0,
        p.readInt() != 0,
        p.readLong(),
        p.readInt(),
        p.readInt() != 0,
        p.readInt() != 0,
        p.readLong(),
        p.readInt() != 0,
        p.readLong(),
        p.readString(),
        p.readString(),
        p.readString()
    )

    /** What an entry is about. */
    enum class ItemType(val rawValue: String) {
        // isItemType matches these raw values against notificationItemType ignoring case, so
        // "Announcement" also counts as ANNOUNCEMENT.
        SUBMISSION_EVENT("submission_event"),
        ANNOUNCEMENT("announcement"),
        KUDOS_EVENT("kudos_event"),
        DISCUSSION_COMMENT("discussion_comment"),
        PARENT_LINK("parent_link"),
        CALL_ALERT("call_alert"),
        UNKNOWN("unknown");

        // value and typeName both give rawValue unchanged.
        val value: String get() = rawValue

        fun typeName(): String = rawValue
    }

    /** The server object that raised an entry. */
    enum class EventableType(val rawValue: String) {
        SUBMISSION_COMMENT("submission_comment"),
        SUBMISSION_EVENT("submission_event"),
        HOMEWORK_SUBMISSION("homework_submission"),
        CLASS_TEST_SUBMISSION("class_test_submission"),
        DIFFERENTIATED_HOMEWORK_SUBMISSION("differentiated_homework_submission"),
        QUIZ_SUBMISSION("quiz_submission"),
        SPELLING_TEST_SUBMISSION("spelling_test_submission"),
        ANNOUNCEMENT_EVENT("announcement_event"),
        KUDOS_EVENT("kudos_event"),
        DISCUSSION_COMMENT("discussion_comment"),
        PARENT_STUDENT("parent_student");

        /**
         * As in ItemType, value and typeName both return rawValue.
         */
        val value: String get() = rawValue

        fun typeName(): String = rawValue
    }

    // Each read decodes attachmentIdsRawData anew. Setting a list stores it as a JSON array, so
    // [5, 9] becomes "[5,9]".
    var attachmentIds: List<Long>
        get() = BaseAppEntity.readListOfLongsFromRawData(attachmentIdsRawData)
        set(value) {
            attachmentIdsRawData = JSONArray(value).toString()
        }

    /**
     * Entries grouped under this one, kept as a JSON array of {"id", "read"} objects.
     */
    var relatedItems: List<RelatedItem>
        get() {
            // A new list is built on each read, so editing it changes nothing stored until the
            // list is assigned back.
            val list = ArrayList<RelatedItem>()
            val raw = relatedItemsRawData
            if (!raw.isNullOrEmpty()) {
                try {
                    // Text that is not a JSON array throws here, and the read returns an empty
                    // list.
                    val array = JSONArray(raw)
                    for (i in 0 until array.length()) {
                        // Elements that are not objects are skipped. A missing id reads as 0 and a
                        // missing read flag as false.
                        val json = array.optJSONObject(i) ?: continue
                        list.add(RelatedItem(json.optLong("id"), json.optBoolean("read")))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return list
        }
        set(value) {
            val array = JSONArray()
            // Overwrites the whole raw text. For example, one item with id 3 that is read becomes
            // [{"id":3,"read":true}].
            value.forEach { array.put(JSONObject().put("id", it.id).put("read", it.isRead)) }
            relatedItemsRawData = array.toString()
        }

    // A null notificationItemType matches no type, so every check built on this one is false for
    // it.
    private fun isItemType(itemType: ItemType) = itemType.rawValue.equals(notificationItemType, true)

    val isSubmissionEvent: Boolean get() = isItemType(ItemType.SUBMISSION_EVENT)

    val isCallAlertEvent: Boolean get() = isItemType(ItemType.CALL_ALERT)

    /**
     * Notices with an event date; on the day of the event they get a reminder copy.
     */
    val isInAnnouncementReminderGroup: Boolean
        get() = isItemType(ItemType.ANNOUNCEMENT) && eventOn > 0 && !isReminderEvent

    /**
     * The reminder copy of a notice, stored under the notice's id with [REMINDER_SUFFIX].
     */
    val isReminderEvent: Boolean get() = id.endsWith(REMINDER_SUFFIX)

    /**
     * Entries of the server's notification feed, i.e. everything but call alerts.
     */
    val isWebNotificationEvent: Boolean get() = !isCallAlertEvent

    // Two entries with the same id are equal whatever their other fields, and two fresh entries
    // with id "" are equal too.
    override fun equals(other: Any?): Boolean = other is NotificationItem && other.id == id

    // Equals 31 + id.hashCode(), so equal ids give equal hashes, as equals requires.
    override fun hashCode(): Int = Arrays.hashCode(arrayOf<Any>(id))

    override fun describeContents() = 0

    /**
     * Order must match the Parcel constructor above.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A new field has to be written at the same position here as it is read in the Parcel
        // constructor, or every later field reads shifted.
        dest.writeString(id)
        dest.writeLong(entityId)
        dest.writeString(notificationItemType)
        dest.writeLong(notificationAt)
        dest.writeString(eventableId)
        dest.writeString(eventableType)
        dest.writeString(eventType)
        dest.writeLong(eventId)
        dest.writeLong(assignmentId)
        dest.writeString(assignmentTitle)
        dest.writeString(assignmentType)
        dest.writeLong(submissionId)
        // Booleans are written as 1 or 0; the Parcel constructor treats any non-zero value as
        // true.
        dest.writeInt(if (isRead) 1 else 0)
        dest.writeLong(userId)
        dest.writeString(userName)
        dest.writeString(parentForename)
        dest.writeString(parentSurname)
        dest.writeString(studentForename)
        dest.writeString(studentName)
        dest.writeLong(recipientId)
        dest.writeLong(createdAt)
        dest.writeLong(teacherId)
        dest.writeString(teacherName)
        dest.writeLong(eventOn)
        dest.writeString(sendToTypeRawData)
        dest.writeString(sendToId)
        dest.writeString(type)
        dest.writeLong(categoryId)
        dest.writeString(category)
        dest.writeString(categoryColor)
        dest.writeString(message)
        dest.writeString(title)
        dest.writeInt(if (isPublic) 1 else 0)
        dest.writeInt(if (isCurrentUserRead) 1 else 0)
        dest.writeLong(publishedAt)
        // count is the only Int column and is written with writeInt, matching the readInt at the
        // same position.
        dest.writeInt(count)
        dest.writeInt(if (isNewEvent) 1 else 0)
        dest.writeInt(if (isEventHidden) 1 else 0)
        dest.writeLong(indexInResponse)
        dest.writeInt(if (hasStableIndexInResponse) 1 else 0)
        dest.writeLong(cachedAt)
        dest.writeString(attachmentIdsRawData)
        dest.writeString(notifiablesRawData)
        dest.writeString(relatedItemsRawData)
    }

    companion object {
        /**
         * Table name for this entity.
         */
        const val TABLE = "notification_items"
        /**
         * A reminder's id is its notice's id with this suffix, so notice "42-announcement" gets
         * the reminder "42-announcement-published_at".
         */
        const val REMINDER_SUFFIX = "-published_at"

        @JvmField
        val CREATOR: Parcelable.Creator<NotificationItem> = object : Parcelable.Creator<NotificationItem> {
            override fun createFromParcel(source: Parcel): NotificationItem = NotificationItem(source)

            override fun newArray(size: Int): Array<NotificationItem?> = arrayOfNulls(size)
        }

        /**
         * Returns an entry with every default: id "", numbers 0, flags false, assignmentType ""
         * and the other strings null.
         */
        @JvmStatic
        fun create(): NotificationItem = NotificationItem()
    }
}
