/*
 * Decodes the "events" array into NotificationItem objects with NotificationItemAdapter, then
 * classifies each item by its eventableType, comparing without regard to case. Each item gets a
 * composite id made of its entityId, a hyphen and the raw value of the chosen item type.
 * Recognised items also get notificationAt copied from createdAt, and announcement events are
 * split further on their type field and flagged as new. Anything unrecognised receives only an id
 * built with the UNKNOWN raw value; the processed list is returned in an ItemHolder.
 */
package app.homework

import app.json.adapters.NotificationItemAdapter
import app.model.ApiResponse
import app.model.ItemHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.db.entities.NotificationItem

class EventListParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val jsonArray = responseJson.optJSONArray("events")
        val notificationItems: List<NotificationItem>

        //region parse notification items
        if (jsonArray != null && jsonArray.length() > 0) {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(NotificationItem::class.java, NotificationItemAdapter())
            val gson = gsonBuilder.create()
            val type = NotificationItemListTypeToken().type
            notificationItems = gson.fromJson(
                jsonArray.toString(),
                type
            )
        } else {
            // With no events the loop below does nothing and an empty holder is returned.
            notificationItems = ArrayList()
        }
        //endregion

        for (item in notificationItems) {
            // Submission comments and submission events share the SUBMISSION_EVENT item type, so
            // items of these two eventable types with the same entityId end up with identical ids.
            if (item.eventableType.equals(
                    NotificationItem.EventableType.SUBMISSION_COMMENT.rawValue,
                    true
                )
                || item.eventableType.equals(
                    NotificationItem.EventableType.SUBMISSION_EVENT.rawValue,
                    true
                )
            ) {
                item.notificationItemType = NotificationItem.ItemType.SUBMISSION_EVENT.rawValue
                // For example, an entityId of 42 gives an id of "42-" followed by the
                // SUBMISSION_EVENT raw value.
                item.id = item.entityId.toString() + "-" + NotificationItem.ItemType.SUBMISSION_EVENT.rawValue
                item.notificationAt = item.createdAt
            } else if (item.eventableType.equals(
                    NotificationItem.EventableType.HOMEWORK_SUBMISSION.rawValue, true
                )
                || item.eventableType.equals(
                    NotificationItem.EventableType.CLASS_TEST_SUBMISSION.rawValue, true
                )
                || item.eventableType.equals(
                    NotificationItem.EventableType.DIFFERENTIATED_HOMEWORK_SUBMISSION.rawValue, true
                )
                || item.eventableType.equals(
                    NotificationItem.EventableType.QUIZ_SUBMISSION.rawValue, true
                )
                || item.eventableType.equals(
                    NotificationItem.EventableType.SPELLING_TEST_SUBMISSION.rawValue, true
                )
            ) {
                // The five submission kinds map to the same SUBMISSION_EVENT type and id pattern
                // as the branch above; only this branch also sets count to 1.
                item.notificationItemType = NotificationItem.ItemType.SUBMISSION_EVENT.rawValue
                item.id = item.entityId.toString() + "-" + NotificationItem.ItemType.SUBMISSION_EVENT.rawValue
                item.notificationAt = item.createdAt
                item.count = 1
            } else if (item.eventableType.equals(
                    NotificationItem.EventableType.PARENT_STUDENT.rawValue, true
                )
            ) {
                // A parent-student link becomes a PARENT_LINK item, with its id keyed the same
                // way.
                item.notificationItemType = NotificationItem.ItemType.PARENT_LINK.rawValue
                item.id = item.entityId.toString() + "-" + NotificationItem.ItemType.PARENT_LINK.rawValue
                item.notificationAt = item.createdAt
            } else if (item.eventableType.equals(
                    NotificationItem.EventableType.KUDOS_EVENT.rawValue, true
                )
            ) {
                // Kudos and discussion-comment events each keep an item type of their own, so
                // their ids cannot collide with submission ids for the same entityId.
                item.notificationItemType = NotificationItem.ItemType.KUDOS_EVENT.rawValue
                item.id = item.entityId.toString() + "-" + NotificationItem.ItemType.KUDOS_EVENT.rawValue
                item.notificationAt = item.createdAt
            } else if (item.eventableType.equals(
                    NotificationItem.EventableType.DISCUSSION_COMMENT.rawValue, true
                )
            ) {
                item.notificationItemType = NotificationItem.ItemType.DISCUSSION_COMMENT.rawValue
                item.id = item.entityId.toString() + "-" + NotificationItem.ItemType.DISCUSSION_COMMENT.rawValue
                item.notificationAt = item.createdAt
            } else if (item.eventableType.equals(
                    NotificationItem.EventableType.ANNOUNCEMENT_EVENT.rawValue, true
                )
            ) {
                // Announcement events branch a second time on item.type. Both the announcement and
                // school-event subtypes become ANNOUNCEMENT items flagged isNewEvent, so their ids
                // share the ANNOUNCEMENT suffix. Any other subtype is treated like an unknown
                // event.
                if (item.type.equals(
                        AnnouncementEvent.Type.ANNOUNCEMENT.rawValue,
                        ignoreCase = true
                    )
                ) {
                    item.notificationItemType = NotificationItem.ItemType.ANNOUNCEMENT.rawValue
                    item.id = item.entityId.toString() + "-" + NotificationItem.ItemType.ANNOUNCEMENT.rawValue
                    item.notificationAt = item.createdAt
                    item.isNewEvent = true
                } else if (item.type.equals(
                        AnnouncementEvent.Type.SCHOOL_EVENT.rawValue, true
                    )
                ) {
                    item.notificationItemType = NotificationItem.ItemType.ANNOUNCEMENT.rawValue
                    item.id = item.entityId.toString() + "-" + NotificationItem.ItemType.ANNOUNCEMENT.rawValue
                    item.notificationAt = item.createdAt
                    item.isNewEvent = true
                } else {
                    // Only the id is set here, so notificationItemType, notificationAt and
                    // isNewEvent stay as decoded.
                    item.id = item.entityId.toString() + "-" + NotificationItem.ItemType.UNKNOWN.rawValue
                }
            } else {
                // This is the fallback for every eventableType not matched above, and again only
                // the id changes.
                item.id = item.entityId.toString() + "-" + NotificationItem.ItemType.UNKNOWN.rawValue
            }
        }

        val itemHolder = ItemHolder()
        itemHolder.items = notificationItems.toMutableList()
        return itemHolder
    }

    //region class type tokens
    private class NotificationItemListTypeToken : TypeToken<MutableList<NotificationItem>?>()
    //endregion
}
