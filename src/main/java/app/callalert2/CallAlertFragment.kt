package app.callalert2

import app.base2.SchoolView
import app.callalert.presenter.CallAlertContract
import app.callalert.presenter.CallAlertViewContract
import app.navigation2.CallAlertArgs
import com.priritec.callalert.ui.fragments.contracts.CallAlertFragmentContract
import fragmentargs.HostFragment

/**
 * The call alert screen as its view (CallAlertScreen) sees it: its presenter, view and view model
 * under the names the fragment gives them, its arguments, its hosting activity, and the action of
 * its button.
 */
interface CallAlertFragment : HostFragment {

    val eventsRepository: CallAlertContract

    val reasonsRepository: CallAlertViewContract?

    val discussionViewModel: CallAlertFragmentContract.ViewModel

    /** The alert the screen shows, for the data access id it shows it for. */
    val screenArgs: CallAlertArgs
        get() = CallAlertArgs(eventsRepository.dataAccessId, eventsRepository.callAlertId)

    /** The hosting activity while the screen is attached to one. */
    val activityHost: SchoolView?
        get() = getSchoolView()

    /**
     * The button's action: the shown alert is sent on as it stands; its request takes a pending
     * alert on for the viewer (assign) and resolves an assigned one (resolve).
     */
    fun reassignCallAlert() {
        val callAlert = eventsRepository.callAlert ?: return
        discussionViewModel.updateCallAlertStatus(callAlert)
    }
}
