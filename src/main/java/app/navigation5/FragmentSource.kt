package app.navigation5

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.a0_2
import fragmentargs.HostFragment

class FragmentSource(private val fragmentManager: FragmentManager) : Source {
    override fun getItems(): List<HostFragment> = fragmentManager.fragments.filterIsInstance<HostFragment>()

    /**
     * Picks the first fragment that is an a0_2 and casts it; the cast throws if that fragment is
     * not a HostFragment.
     */
    override fun getSource(): HostFragment? = fragmentManager.fragments.firstOrNull { it is a0_2 } as HostFragment?
}
