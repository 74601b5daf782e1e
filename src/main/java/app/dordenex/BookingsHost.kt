package app.dordenex

import com.priritec.dordenex.ui.fragments.contracts.DordenexFragmentContract
import detention.contracts.DetentionListPresenterView
import detention.contracts.DordenexView
import fragmentargs.HostFragment

/**
 * The detention list fragment as its listeners and item presenters see it: the screen state (the
 * data access id and the shown display mode), the list view, and the view model that loads the
 * detentions.
 */
interface BookingsHost : HostFragment {

    val viewModel: DordenexView

    /** The list view; null before it is built. */
    val presenterView: DetentionListPresenterView?

    val pages: DordenexFragmentContract.ViewModel
}
