/*
 * Parcelable navigation arguments that pair a data-access id with an announcement event, carried
 * inside a fragment intent.
 */
package app.navigation2

import android.os.Bundle
import kotlinx.parcelize.Parcelize
import noticeboard.DefaultNoticeBoardDetailsFragmentArgs
import uk.co.pelrevan.android.db.entities.AnnouncementEvent

@Parcelize
class AnnouncementArgs(
    override val dataAccessId: Long,
    val announcementEvent: AnnouncementEvent
) : FeedItemParcel {
    companion object {
        /**
         * Only bundles built for the notice-board details fragment hold the intent that this
         * unwraps.
         */
        fun fromBundle(bundle: Bundle): AnnouncementArgs {
            return DefaultNoticeBoardDetailsFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
