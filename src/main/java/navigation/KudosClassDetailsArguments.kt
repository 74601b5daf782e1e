package navigation

import android.os.Bundle
import app.kudos.args.DefaultKudosClassDetailsFragmentArgs
import uk.co.pelrevan.android.db.entities.ClassGroup

/**
 * The kudos class details' navigation arguments as its fragment reads them: those of the
 * BehaviourPointsArgs that its fragment intent carries.
 */
class KudosClassDetailsArguments(
    val dataAccessId: Long,
    val classGroup: ClassGroup,
    val isWritebackEnabled: Boolean,
    val isOnlyPositiveBehaviour: Boolean,
    val isReadOnlyBehaviourPoints: Boolean
) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): KudosClassDetailsArguments {
            val arguments = DefaultKudosClassDetailsFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
            return KudosClassDetailsArguments(arguments.dataAccessId, arguments.classGroup,
                arguments.isWritebackEnabled, arguments.isOnlyPositiveBehaviour, arguments.isReadOnlyBehaviourPoints)
        }
    }
}
