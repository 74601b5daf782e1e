package list.sorters

import fragmentargs.HostFragment
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.ui.adapters.models.SchoolAdapterModel

/**
 * Turns the schools a search found into the rows of the school list, in the order the server
 * gave them; anything that is not a school has no row.
 */
class DefaultItemMapper(private val fragment: HostFragment) : ListSorter {

    override fun sort(list: MutableList<Any?>): MutableList<Any?> {
        return list.filterIsInstance<School>().mapTo(ArrayList<Any?>()) { SchoolAdapterModel(it) }
    }
}
