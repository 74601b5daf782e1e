/*
 * Parcelable arguments carrying a detention entity to the details screen, restored by unwrapping
 * the fragment intent stored in that screen's generated args.
 */
package app.navigation2

import android.os.Bundle
import app.dordenex.DefaultDetentionDetailsFragmentArgs
import kotlinx.parcelize.Parcelize
import uk.co.pelrevan.android.db.entities.Detention

@Parcelize
class DetentionArguments(
    override val dataAccessId: Long,
    val detention: Detention,
) : FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle): DetentionArguments {
            return DefaultDetentionDetailsFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
