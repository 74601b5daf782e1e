/*
 * Arguments for a container feature screen: a data-access id, the chosen ContainerFeature and an
 * optional profile, all parcelled into a fragment intent.
 */
package app.navigation2

import android.os.Bundle
import app.nav.schoolsearch.DefaultSchoolSearchStudentListFragmentArgs
import kotlinx.parcelize.Parcelize
import uk.co.pelrevan.android.models.Profile

@Parcelize
class ContainerFeatureArgs(
    override val dataAccessId: Long,
    val containerFeature: ContainerFeature,
    val featureAccessProfile: Profile?
) : FeedItemParcel {
    companion object {
        /**
         * Works only on bundles built for the school-search student list fragment.
         */
        fun fromBundle(bundle: Bundle): ContainerFeatureArgs {
            return DefaultSchoolSearchStudentListFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
