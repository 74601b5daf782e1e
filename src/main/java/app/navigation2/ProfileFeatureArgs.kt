/*
 * Same shape as ProfileArgs, a data-access id plus an optional profile, but read back from a
 * notice-board fragment's bundle instead.
 */
package app.navigation2

import android.os.Bundle
import kotlinx.parcelize.Parcelize
import noticeboard.DefaultNoticeBoardFragmentArgs
import uk.co.pelrevan.android.models.Profile

@Parcelize
class ProfileFeatureArgs(
    override val dataAccessId: Long,
    val featureAccessProfile: Profile?
) : FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle): ProfileFeatureArgs {
            return DefaultNoticeBoardFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
