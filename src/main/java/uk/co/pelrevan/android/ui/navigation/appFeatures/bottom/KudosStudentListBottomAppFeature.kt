/*
 * Describes the kudos student-list tab of the bottom navigation. Its title, icon and destination
 * match the attendance student list, so only the tab id, KUDOS_STUDENTS, sets it apart. Instances
 * are Parcelable through @Parcelize, and @Keep keeps them through code shrinking.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.bottom

import androidx.annotation.Keep

import destinations.Account2

import kotlinx.parcelize.Parcelize

import app.navigation2.ContainerFeatureArgs
import app.navigation2.FeedUpdateMode

import resources.R

import uk.co.pelrevan.android.ui.fragments.intents.SchoolSearchStudentListFragmentIntent

@Keep
@Parcelize
class KudosStudentListBottomAppFeature(private val navigationArguments: ContainerFeatureArgs, private var isBadgeVisible: Boolean = false, val toolbarImageUrl: String? = null) : BottomFeature {

    override fun isBadgeVisible() = isBadgeVisible

    override fun getId(): Int {
        return BottomFeature.BottomTab.KUDOS_STUDENTS.id
    }

    override fun getTitleRes(): Int = R.string.students

    override fun getIconRes(): Int = R.drawable.ic_attendance

    override fun getDestination(): Account2 {
        // Builds a fresh intent on each call, with REPLACE as the feed update mode.
        return SchoolSearchStudentListFragmentIntent(navigationArguments, toolbarImageUrl, FeedUpdateMode.REPLACE)
    }
}
