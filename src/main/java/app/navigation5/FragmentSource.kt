package app.navigation5

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import fragmentargs.HostFragment

class FragmentSource(private val fragmentManager: FragmentManager) : Source {
    override fun getItems(): List<HostFragment> = fragmentManager.fragments.filterIsInstance<HostFragment>()

    /**
     * Picks the first fragment that is a LifecycleOwner and casts it; the cast throws if that fragment is
     * not a HostFragment.
     */
    override fun getSource(): HostFragment? = fragmentManager.fragments.firstOrNull { it is LifecycleOwner } as HostFragment?
}
