package app.dordenex

import app.base2.SchoolView
import fragmentargs.HostFragment

/**
 * The detention details fragment as its view (app.ui.bookings.DetentionView) sees it: the signed-in
 * user (from HostFragment) and the screen that hosts it, which shows messages and tracks the view.
 */
interface DetentionPartial : HostFragment {

    /** The hosting screen; null while the fragment has no host. */
    val ownerScreen: SchoolView?
}
