package app.premium2

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.navigation2.PremiumItemArgs
import com.priritec.premium.ui.fragments.DefaultPremiumDetailsFragment
import premium.PremiumItemAdapterModel
import uk.co.pelrevan.android.ui.fragments.intents.PremiumDetailsFragmentIntent

/**
 * The premium catalogue's pages: one premium details screen per item, for the given user.
 */
class PremiumPagerAdapter(
    fragment: Fragment,
    private val dataAccessId: Long,
    items: List<PremiumItemAdapterModel>
) : FragmentStateAdapter(fragment) {

    var items: List<PremiumItemAdapterModel> = items
        private set

    /**
     * The pages are rebuilt only when the items' ids change: a page shown is not bound again for
     * the same item.
     */
    fun submitItems(items: List<PremiumItemAdapterModel>) {
        val changed = items.map { it.id } != this.items.map { it.id }
        this.items = items
        if (changed) {
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int) = items[position].id

    override fun containsItem(itemId: Long) = items.any { it.id == itemId }

    override fun createFragment(position: Int): Fragment =
        DefaultPremiumDetailsFragment.newInstance(
            PremiumDetailsFragmentIntent(PremiumItemArgs(dataAccessId, items[position].id))
        )
}
