package detention2

import app.detention.DisplayMode
import detention.CyroNex
import uk.co.pelrevan.android.db.entities.Detention
import uk.co.pelrevan.android.models.UserType

/**
 * Picks the detentions a display mode shows (past or upcoming at the time now) and puts them in
 * the order the list shows them, as list items.
 */
interface BookingsFilter {

    fun filterAndSort(
        bookings: List<Detention>,
        displayMode: DisplayMode,
        userType: UserType?,
        now: Long
    ): List<CyroNex>
}
