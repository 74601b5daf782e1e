package app.base2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/***************
 * Creates TabBuilders and finds child tabs.
 */
class FragmentHost(private val fragmentManager: FragmentManager): TabsProvider {

    /**
     * Creates a new builder, allowing a parent to add multiple tabs as transactions.
     * Can be committed later.
     */
    override fun createBuilder(): TabBuilder = TransactionWrapper(fragmentManager.beginTransaction())

    /**
     * Gets the fragment referenced by the given resId.
     */
    override fun getFragment(resId: Int): Fragment? = fragmentManager.findFragmentById(resId)
}
