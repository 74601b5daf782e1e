package app.navigation2

import android.os.Bundle
import app.classes.ui.FensaDexFragmentArgs
import kotlinx.parcelize.Parcelize

/**
 * Parcelable arguments carrying the data access id, plus whether the premium message is shown;
 * that flag defaults to false when omitted.
 */
@Parcelize
class PremiumMessageArgs(
    override val dataAccessId: Long,
    val isPremiumMessageNeeded: Boolean = false
): FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle): PremiumMessageArgs {
            // Unwraps the arguments from the FensaDexFragmentArgs bundle, so it only works
            // on bundles built for that fragment.
            return FensaDexFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
