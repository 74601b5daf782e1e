/*
 * Parcelable arguments carrying only the data-access id FeedItemParcel declares.
 */
package app.navigation2

import kotlinx.parcelize.Parcelize

@Parcelize
class DataAccessArguments2(
    override val dataAccessId: Long,
) : FeedItemParcel
