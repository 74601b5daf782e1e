/*
 * Describes the attendance classes tab of the bottom navigation. It pairs a fixed tab id, title
 * and icon with a destination built from its stored arguments and optional toolbar image URL.
 * Instances are Parcelable through @Parcelize.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.bottom

import androidx.annotation.Keep

import destinations.Account2

import kotlinx.parcelize.Parcelize

import app.navigation2.FeatureAccessArgs3
import app.navigation2.FeedUpdateMode

import resources.R

import uk.co.pelrevan.android.ui.fragments.intents.AttendanceTeacherClassesFragmentIntent

@Keep
@Parcelize
class AttendanceTeacherClassesBottomAppFeature(private val navigationArguments: FeatureAccessArgs3, private var isBadgeVisible: Boolean = false, val toolbarImageUrl: String? = null) : BottomFeature {

    /**
     * Returns the badge flag given to the constructor, which is false by default.
     */
    override fun isBadgeVisible() = isBadgeVisible

    override fun getId(): Int {
        return BottomFeature.BottomTab.ATTENDANCE_CLASSES.id
    }

    override fun getTitleRes(): Int = R.string.classes

    override fun getIconRes(): Int = R.drawable.ic_classes

    override fun getDestination(): Account2 {
        // A new intent per call, with REPLACE as the feed update mode; a null toolbarImageUrl is
        // passed on as is.
        return AttendanceTeacherClassesFragmentIntent(navigationArguments, toolbarImageUrl, FeedUpdateMode.REPLACE)
    }
}
