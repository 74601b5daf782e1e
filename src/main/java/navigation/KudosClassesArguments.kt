package navigation

import android.os.Bundle
import app.kudos.args.DefaultKudosClassesFragmentArgs
import uk.co.pelrevan.android.models.Profile

/**
 * The kudos class list's navigation arguments as its fragment reads them: the data access id and
 * feature profile of the ProfileArgs that its fragment intent carries.
 */
class KudosClassesArguments(
    val dataAccessId: Long,
    val featureAccessProfile: Profile?
) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): KudosClassesArguments {
            val arguments = DefaultKudosClassesFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
            return KudosClassesArguments(arguments.dataAccessId, arguments.featureAccessProfile)
        }
    }
}
