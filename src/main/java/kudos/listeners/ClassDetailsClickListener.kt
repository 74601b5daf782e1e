package kudos.listeners

import android.view.View
import android.view.View.OnClickListener
import app.kudos.args.ClassGroupHost
import app.kudos.items.ClassGroupModel
import app.navigation2.BehaviourPointsArgs
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.ui.fragments.intents.KudosClassDetailsFragmentIntent

/**
 * This is the listener that is used to open the class details when the client clicks for the layout
 */

class ClassDetailsClickListener(
    private val fragment: ClassGroupHost,
    private val model: ClassGroupModel
) : BaseClickListener(), OnClickListener {

    //region Listener
    // These listen to the click events for the detail item cell. This clears the selection and the
    // editing state before the details are opened
    override fun onClick(v: View) {
        // Selection and editing are cleared, and the menu is rebuilt, before the details open, so
        // the list is not left in edit mode.
        fragment.presenter.setSelectedGroup(null)
        fragment.presenter.setEditing(false)
        fragment.getHostActivity()?.invalidateOptionsMenu()

        // The details are opened after a short delay
        fragment.handler.postDelayed({
            // This runs 500 ms later on the fragment's handler. It is not cancelled if the
            // fragment goes away in the meantime.
            openClassDetails()
        }, 500)
    }
    //endregion

    //region Details
    // This opens the class details view
    private fun openClassDetails() {
        // Once the class has been selected then this can be configured
        val profile = fragment.getProfile(fragment.presenter.dataAccessId)

        // Once the id has been extracted then the arguments can be configured for the view
        val group = model.extract()
        // Each profile flag falls back to false when the profile is missing.
        val args = BehaviourPointsArgs(
            dataAccessId = fragment.presenter.dataAccessId,
            classGroup = group,
            isWritebackEnabled = profile?.isSchoolKudosWriteback ?: false,
            isOnlyPositiveBehaviour = profile?.isOnlyPositiveKudosEnabledForUser ?: false,
            isReadOnlyBehaviourPoints = profile?.isSchoolReadOnlyKudosPoints ?: false
        )
        // The group name is passed alongside the arguments.
        val intent = KudosClassDetailsFragmentIntent(args, group.name)

        // The intent to display the detail view is configured
        fragment.navigator?.navigateTo(intent)
    }
    //endregion Details
}
