package app.kudos.args

import app.base2.SchoolView
import app.kudos.StudentProfilePresenter
import app.kudos.StudentProfileView
import app.navigation5.Navigator
import com.priritec.kudos.ui.fragments.contracts.KudosStudentProfileFragmentContract
import uk.co.pelrevan.android.models.Profile

/**
 * What the kudos student profile screen offers the card view, screen handlers and listeners it
 * hosts: its presenter (also reached as the screen's behaviour), its view model, its card view and
 * the activity it runs in.
 */
interface HostFragment : fragmentargs.HostFragment {

    val presenter: StudentProfilePresenter

    var viewModel: KudosStudentProfileFragmentContract.ViewModel

    var appView: StudentProfileView?

    fun behaviour(): StudentProfilePresenter = presenter

    fun presenter(): StudentProfilePresenter = presenter

    /** The card view, as the pull-to-refresh listener reads its refresh layout. */
    val viewContract: StudentProfileView? get() = appView

    /** The hosting activity, as the card view restores its state and reports analytics there. */
    val accountView: SchoolView? get() = getSchoolHost()

    fun navigator(): Navigator? = getNavigator()

    fun getProfile(dataAccessId: Long): Profile? = getProfileById(dataAccessId)
}
