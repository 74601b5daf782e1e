/*
 * Wraps each PremiumItem in a PremiumItemAdapterModel, keeping order and size, so an empty list
 * maps to an empty list.
 */
package app.premium.mapping

import com.priritec.premium.ui.fragments.models.data.PremiumItem
import premium.PremiumItemAdapterModel

class PremiumItemMapper {
    fun mapItems(items: List<PremiumItem>): List<PremiumItemAdapterModel> {
        return items.map { PremiumItemAdapterModel(it) }
    }
}
