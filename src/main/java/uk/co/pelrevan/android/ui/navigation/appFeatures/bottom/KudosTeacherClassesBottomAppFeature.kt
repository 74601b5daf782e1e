/*
 * Describes the kudos classes tab of the bottom navigation: a fixed tab id, title and icon, with a
 * kudos classes fragment intent as its destination. That intent is built from the stored profile
 * arguments and optional toolbar image URL, and @Parcelize supplies the Parcelable code.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.bottom

import androidx.annotation.Keep

import destinations.Account2

import kotlinx.parcelize.Parcelize

import app.navigation2.FeedUpdateMode
import app.navigation2.ProfileArgs

import resources.R

import uk.co.pelrevan.android.ui.fragments.intents.KudosClassesFragmentIntent

@Keep
@Parcelize
class KudosTeacherClassesBottomAppFeature(
    private val navigationArguments: ProfileArgs,
    private var isBadgeVisible: Boolean = false,
    val toolbarImageUrl: String? = null
) : BottomFeature {

    override fun isBadgeVisible() = isBadgeVisible

    override fun getId(): Int {
        return BottomFeature.BottomTab.KUDOS_CLASSES.id
    }

    override fun getTitleRes(): Int = R.string.classes

    override fun getIconRes(): Int = R.drawable.ic_classes

    override fun getDestination(): Account2 {
        // A new intent per call, with REPLACE as the feed update mode.
        return KudosClassesFragmentIntent(navigationArguments, toolbarImageUrl, FeedUpdateMode.REPLACE)
    }
}
