/*
 * Parcelable arguments naming a kudos event by id for the event details screen, unpacked from a
 * Bundle through that screen's generated args.
 */
package app.navigation2

import android.os.Bundle
import app.kudos.args.DefaultKudosEventDetailsFragmentArgs
import kotlinx.parcelize.Parcelize

@Parcelize
class KudosEventArgs
(override val dataAccessId: Long,
 val kudosEventId: Long) : FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle): KudosEventArgs {
            return DefaultKudosEventDetailsFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments

        }
    }
}
