package app.navigation5

import androidx.fragment.app.FragmentManager
import fragmentargs.HostFragment

class FragmentSource(private val fragmentManager: FragmentManager) : Source {
    override fun getItems(): List<HostFragment> = fragmentManager.fragments.filterIsInstance<HostFragment>()

    /**
     * Picks the first fragment that is a HostFragment, or null if there is none.
     */
    override fun getSource(): HostFragment? = fragmentManager.fragments.firstOrNull { it is HostFragment } as HostFragment?
}
