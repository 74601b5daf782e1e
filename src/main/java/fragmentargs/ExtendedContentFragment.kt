package fragmentargs

import app.base2.SchoolView
import contentselection.ListControl
import contentselection.SelectionStateHolder

/**
 * A content selection screen (DefaultContentSelectionFragment), as its items and listeners see it:
 * the host that opens the next screen, the list control of its view and its selection state.
 */
interface ExtendedContentFragment : HostFragment {

    /** The host that opens screens; null while the fragment has no host. */
    fun screenView(): SchoolView?

    /** The list, search input and toggle of the screen; null before its view is built. */
    fun selectionController(): ListControl?

    fun selectionState(): SelectionStateHolder
}
