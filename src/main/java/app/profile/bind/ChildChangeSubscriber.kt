/*
 * Declares the contract for subscribing a host to child changes; by default an update is needed
 * when the child's id differs from the host's dataAccessId.
 */
package app.profile.bind

import fragmentargs.HostFragment
import destinations.Account2
import uk.co.pelrevan.android.models.Profile

interface ChildChangeSubscriber {
    fun subscribeOnChildChanges(x: HostFragment?, rebuildAppDestination: (Profile) -> Account2,
        checkIfUpdatedNeeded: (Profile) -> Boolean = { (it.id != x?.dataAccessId) }
    )
}
