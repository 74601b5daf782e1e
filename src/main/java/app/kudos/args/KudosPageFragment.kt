package app.kudos.args

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.kudos.ClassDetailsView
import com.priritec.kudos.ui.fragments.contracts.KudosClassDetailsFragmentContract
import fragmentargs.HostFragment
import kudoscontract.ClassDetailsPresenterContract

/**
 * What the kudos class details screen offers its pager view, page adapter and listeners: its
 * presenter (also reached as the screen's behaviour, and as the arguments its pages are built
 * from: the class and the data access id), its view model, its pager view, and the fragment
 * manager and lifecycle its pages live in.
 */
interface KudosPageFragment : HostFragment, LifecycleOwner {

    var viewModel: KudosClassDetailsFragmentContract.ViewModel

    var fragmentView: ClassDetailsView?

    val presenter: ClassDetailsPresenterContract

    fun presenter(): ClassDetailsPresenterContract = presenter

    fun behaviour(): ClassDetailsPresenterContract = presenter

    /** The class and data access id the pages are built for, as the presenter holds them. */
    val args: ClassDetailsPresenterContract get() = presenter

    fun getChildFragmentManager(): FragmentManager
}
