package app.kudos.args

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.base2.SchoolView
import app.kudos.ClassesView
import com.priritec.kudos.ui.fragments.contracts.KudosClassesFragmentContract
import fragmentargs.HostFragment
import kudoscontract.ClassesPresenterContract
import uk.co.pelrevan.android.models.Profile

/**
 * What the kudos class list screen offers the list view, mapper, row factories and listeners it
 * hosts: its view model, its view, its presenter (also read as the list's model and settings) and
 * the activity and context it runs in.
 */
interface ClassGroupHost : HostFragment {

    var viewModel: KudosClassesFragmentContract.ViewModel

    var fragmentView: ClassesView?

    val presenter: ClassesPresenterContract

    /** The presenter, as the list view reads the list's state from it. */
    fun getModel(): ClassesPresenterContract = presenter

    /** The presenter, as the class mapper reads the tab's grouping and the user from it. */
    val prefs: ClassesPresenterContract get() = presenter

    val hostContext: Context? get() = context

    fun getHostActivity(): FragmentActivity?

    /** The hosting activity as a screen host. */
    fun getBaseActivity(): SchoolView? = getSchoolHost()

    fun getString(resId: Int): String

    fun getProfile(dataAccessId: Long): Profile? = getProfileById(dataAccessId)
}
