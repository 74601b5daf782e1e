package app.notifications.adapter

import androidx.recyclerview.widget.DiffUtil
import adapter2.AbstractListAdapter
import app.notification2.NotificationItemModel
import uk.co.pelrevan.android.R

/**
 * The notification centre's paged rows: one row layout (icon, title, body and time) for every
 * notification item.
 */
class NotificationAdapter : AbstractListAdapter<NotificationItemModel>(R.layout.notification_item, DIFF_CALLBACK) {
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<NotificationItemModel>() {
            override fun areContentsTheSame(oldItem: NotificationItemModel, newItem: NotificationItemModel): Boolean =
                oldItem.extract() == newItem.extract()

            override fun areItemsTheSame(oldItem: NotificationItemModel, newItem: NotificationItemModel): Boolean =
                oldItem.extract().id == newItem.extract().id
        }
    }
}
