package models

import androidx.paging.PagingData
import uk.co.pelrevan.android.db.entities.NotificationItem

/** The notification centre's list as the repository loads it: a stream of pages of items. */
typealias NotificationItemList = PagingData<NotificationItem>
