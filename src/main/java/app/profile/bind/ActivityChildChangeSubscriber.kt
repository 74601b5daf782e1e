/*
 * Watches the host's selected-child LiveData and, the first time a successfully loaded child
 * passes the update check, navigates to a destination rebuilt from that child and then stops
 * observing. subscribeOnChildChanges reaches the LiveData through a chain of nullable host
 * properties and registers a ProfileObserver with the host as lifecycle owner. The observer keeps
 * the LiveData so that it can remove itself after navigating.
 */
package app.profile.bind

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.repository3.RepositoryResult
import fragmentargs.HostFragment
import destinations.Account2
import uk.co.pelrevan.android.models.Profile

/**
 * Observes the selected child and, once a loaded child needs an update,
 * navigates to the destination rebuilt for that child.
 */
class ActivityChildChangeSubscriber : ChildChangeSubscriber {
    override fun subscribeOnChildChanges(
        x: HostFragment?, rebuildAppDestination: (Profile) -> Account2,
        checkIfUpdatedNeeded: (Profile) -> Boolean
    ) {
        // The cast is unchecked at runtime, and if any link in the chain is null the method
        // returns without observing.
        @Suppress("UNCHECKED_CAST")
        val selectedChild = x?.schoolHost?.viewModel?.getSelectedChild() as LiveData<RepositoryResult<Profile>>? ?: return
        // Casting the host to LifecycleOwner ties the observation to the host's lifecycle; a host
        // that is not a LifecycleOwner throws ClassCastException here.
        x?.let { owner ->
            selectedChild.observe(owner as LifecycleOwner, ProfileObserver(checkIfUpdatedNeeded, owner, rebuildAppDestination, selectedChild))
        }
    }

    class ProfileObserver(
        private val checkIfUpdatedNeeded: (Profile) -> Boolean,
        private val host: HostFragment,
        private val rebuildAppDestination: (Profile) -> Account2,
        private val selectedChild: LiveData<RepositoryResult<Profile>>
    ) : Observer<RepositoryResult<Profile>> {
        override fun onChanged(result: RepositoryResult<Profile>) {
            handleResource(result)
        }

        private fun handleResource(result: RepositoryResult<Profile>) {
            if(isSuccessfullyDownloaded(result)) {
                result.data?.let { child ->
                    if(checkIfUpdatedNeeded(child)) {
                        // The observer is removed only after navigating, so with no navigation
                        // controller it stays attached and tries again on the next emission.
                        host.navigationController?.let { navigator ->
                            navigator.navigateTo(rebuildAppDestination(child), null)
                            selectedChild.removeObserver(this)
                        }
                    }
                }
            }
        }

        private fun isSuccessfullyDownloaded(result: RepositoryResult<Profile>) = result.status == RepositoryResult.Status.SUCCESS
    }
}
