/*
 * Passes its items to ItemList, so flag stays true, and id defaults to null.
 */
package app.model

class NotificationList(val notificationItems: List<*>, val id: Int? = null) : ItemList(notificationItems)
