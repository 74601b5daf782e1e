package fragmentargs

import app.base2.SchoolView
import app.state.view.ListControl
import app.state.view.SelectionState

/**
 * A content selection screen (DefaultContentSelectionFragment), as its items and listeners see it:
 * the host that opens the next screen, the list control of its view and its selection state.
 */
interface ExtendedContentFragment : HostFragment {

    override fun getReasonsRepository(): ListControl?

    override fun getEventsRepository(): SelectionState

    /** The host that opens screens; null while the fragment has no host. */
    fun screenView(): SchoolView? = getHostCallbacks()

    /** The list, search input and toggle of the screen; null before its view is built. */
    fun selectionController(): ListControl? = getReasonsRepository()

    fun selectionState(): SelectionState = getEventsRepository()
}
