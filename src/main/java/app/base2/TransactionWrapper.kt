package app.base2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import fragmentargs.HostFragment

/*******
 * Used by parents to add multiple tabs.
 * Created by FragmentHost.
 */
class TransactionWrapper(private val transaction: FragmentTransaction): TabBuilder {

    override fun commit() {
        // Commits every tab added through this builder in a single transaction.
        transaction.commit()
    }

    override fun addTab(resId: Int, tab: HostFragment): TabBuilder {
        // Tabs that are not Fragments are skipped silently, and the builder is still returned so
        // calls can be chained.
        if(tab is Fragment) {
            transaction.replace(resId, tab)
        }
        return this
    }
}
