/*
 * A Parcelable feed item, so it can travel in a Bundle, exposing its data access id.
 */
package app.navigation2

import android.os.Parcelable

interface FeedItemParcel : Parcelable {

    val dataAccessId: Long

}
