/*
 * Implements ListFilter by wrapping every element in a PremiumSubscriptionsItemViewModel. Every
 * element must be a PremiumSubscriptionsItem or the cast throws.
 */
package app.premium.mapping

import com.priritec.premium.ui.fragments.models.data.PremiumSubscriptionsItem
import premium.PremiumSubscriptionsItemViewModel

class PremiumSubscriptionsItemMapper : ListFilter {
    override fun filter(items: List<Any>): List<Any> {
        return items.map { PremiumSubscriptionsItemViewModel(it as PremiumSubscriptionsItem) }
    }
}
