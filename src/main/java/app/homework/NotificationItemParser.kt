/*
 * Deserializes the event object into a NotificationItem, then classifies it by its eventableType.
 * Each recognised type sets notificationItemType, a composite id and notificationAt from
 * createdAt. Several submission kinds collapse into the SUBMISSION_EVENT item type, and
 * announcement events are split again by their type field. Anything unmatched only gets an id with
 * the UNKNOWN suffix, keeping whatever notificationItemType the adapter left.
 */
package app.homework

import app.json.adapters.NotificationItemAdapter
import app.model.ApiResponse
import app.model.StateHolder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.db.entities.NotificationItem

class NotificationItemParser : AbstractJsonParser() {

  override fun parse(responseJson: JSONObject): ApiResponse? {
    val eventJson = responseJson.optJSONObject("event")
    var item: NotificationItem? = null
    if (eventJson != null) {
      val gsonBuilder = com.google.gson.GsonBuilder()
      gsonBuilder.registerTypeAdapter(NotificationItem::class.java, NotificationItemAdapter())
      val gson = gsonBuilder.create()
      item = gson.fromJson<NotificationItem>(eventJson!!.toString(), NotificationItemType().type)
    }
    // Classification only runs when an event was parsed; a missing event returns a StateHolder
    // with a null value. Every comparison ignores case, so an eventableType that differs from a
    // raw value only in letter case still matches.
    if (item != null) {
      if (NotificationItem.EventableType.SUBMISSION_COMMENT.rawValue.equals(item!!.eventableType, ignoreCase = true) ||
              NotificationItem.EventableType.SUBMISSION_EVENT.rawValue.equals(item!!.eventableType, ignoreCase = true)) {
        item!!.notificationItemType = NotificationItem.ItemType.SUBMISSION_EVENT.rawValue
        // The id joins entityId and the item type with a hyphen: entityId 42 gives "42-" followed
        // by SUBMISSION_EVENT's raw value. Items of different types for one entity thus get
        // distinct ids.
        item!!.id = item!!.entityId.toString() + "-" + NotificationItem.ItemType.SUBMISSION_EVENT.rawValue
        item!!.notificationAt = item!!.createdAt
      } else if (NotificationItem.EventableType.HOMEWORK_SUBMISSION.rawValue.equals(item!!.eventableType, ignoreCase = true) ||
              NotificationItem.EventableType.CLASS_TEST_SUBMISSION.rawValue.equals(item!!.eventableType, ignoreCase = true) ||
              NotificationItem.EventableType.DIFFERENTIATED_HOMEWORK_SUBMISSION.rawValue.equals(item!!.eventableType, ignoreCase = true) ||
              NotificationItem.EventableType.QUIZ_SUBMISSION.rawValue.equals(item!!.eventableType, ignoreCase = true) ||
              NotificationItem.EventableType.SPELLING_TEST_SUBMISSION.rawValue.equals(item!!.eventableType, ignoreCase = true)) {
        // Submissions for homework, class tests, differentiated homework, quizzes and spelling
        // tests share the SUBMISSION_EVENT item type and the same id form as the comment branch
        // above.
        item!!.notificationItemType = NotificationItem.ItemType.SUBMISSION_EVENT.rawValue
        item!!.id = item!!.entityId.toString() + "-" + NotificationItem.ItemType.SUBMISSION_EVENT.rawValue
        item!!.notificationAt = item!!.createdAt
        // Only this branch sets count, fixing it to 1; the submission comment branch leaves count
        // as deserialized.
        item!!.count = 1
      } else if (NotificationItem.EventableType.PARENT_STUDENT.rawValue.equals(item!!.eventableType, ignoreCase = true)) {
        item!!.notificationItemType = NotificationItem.ItemType.PARENT_LINK.rawValue
        item!!.id = item!!.entityId.toString() + "-" + NotificationItem.ItemType.PARENT_LINK.rawValue
        item!!.notificationAt = item!!.createdAt
      } else if (NotificationItem.EventableType.KUDOS_EVENT.rawValue.equals(item!!.eventableType, ignoreCase = true)) {
        item!!.notificationItemType = NotificationItem.ItemType.KUDOS_EVENT.rawValue
        item!!.id = item!!.entityId.toString() + "-" + NotificationItem.ItemType.KUDOS_EVENT.rawValue
        item!!.notificationAt = item!!.createdAt
      } else if (NotificationItem.EventableType.DISCUSSION_COMMENT.rawValue.equals(item!!.eventableType, ignoreCase = true)) {
        item!!.notificationItemType = NotificationItem.ItemType.DISCUSSION_COMMENT.rawValue
        item!!.id = item!!.entityId.toString() + "-" + NotificationItem.ItemType.DISCUSSION_COMMENT.rawValue
        item!!.notificationAt = item!!.createdAt
      } else if (NotificationItem.EventableType.ANNOUNCEMENT_EVENT.rawValue.equals(item!!.eventableType, ignoreCase = true)) {
         // Announcement events branch again on the item's type field. ANNOUNCEMENT and
         // SCHOOL_EVENT both become ANNOUNCEMENT items flagged with isNewEvent, which no other
         // branch sets.
         if (AnnouncementEvent.Type.ANNOUNCEMENT.rawValue.equals(item!!.type, true)) {
            item!!.notificationItemType = NotificationItem.ItemType.ANNOUNCEMENT.rawValue
            item!!.id = item!!.entityId.toString() + "-" + NotificationItem.ItemType.ANNOUNCEMENT.rawValue
            item!!.notificationAt = item!!.createdAt
            item!!.isNewEvent = true
         } else if (AnnouncementEvent.Type.SCHOOL_EVENT.rawValue.equals(item!!.type, true)) {
            item!!.notificationItemType = NotificationItem.ItemType.ANNOUNCEMENT.rawValue
            item!!.id = item!!.entityId.toString() + "-" + NotificationItem.ItemType.ANNOUNCEMENT.rawValue
            item!!.notificationAt = item!!.createdAt
            item!!.isNewEvent = true
         } else {
            // An announcement with any other type, or a null type, gets only the UNKNOWN id
            // suffix. Its notificationItemType and notificationAt are left as deserialized.
            item!!.id = item!!.entityId.toString() + "-" + NotificationItem.ItemType.UNKNOWN.rawValue
         }
      } else {
         // Unrecognised eventable types are handled the same way, so their ids still end in the
         // UNKNOWN raw value.
         item!!.id = item!!.entityId.toString() + "-" + NotificationItem.ItemType.UNKNOWN.rawValue
      }
    }
    val stateHolder = StateHolder()
    stateHolder.value = item
    return stateHolder
  }

  /**
   * The token makes Gson route the object through NotificationItemAdapter.
   */
  internal class NotificationItemType : TypeToken<NotificationItem>() {}

}
