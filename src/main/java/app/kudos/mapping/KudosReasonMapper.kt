/*
 * Sorts a copy of the reasons by description, ignoring case, and wraps each one in a reason item,
 * leaving the caller's list unchanged.
 */
package app.kudos.mapping

import app.kudos.args.KudosItemFragment
import app.kudos.items.KudosReasonItem
import uk.co.pelrevan.android.db.entities.KudosReason

class KudosReasonMapper(private val fragment: KudosItemFragment) : KudosReasonMapperContract {
    override fun buildReasons(items: List<KudosReason>): List<KudosReasonItem> {
        val result = ArrayList<KudosReasonItem>()
        val reasons = ArrayList(items)
        reasons.sortWith(ByDescriptionComparator())
        for (reason in reasons) result.add(KudosReasonItem(reason))
        return result
    }
}
