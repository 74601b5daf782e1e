package mapping

import app.kudos.args.KudosPagedFragment
import app.kudos.items.AssignPointsItemModel
import app.kudos.mapping.FeedFilter
import com.priritec.kudos.ui.fragments.models.data.KudosAssignPointsItem

/**
 * The assign points screen's rows: each student's item as a row, whose points stay hidden (the
 * flag) until a kudos event has been sent for the student, as the results panel shows them.
 */
class KudosFeedFilter(private val fragment: KudosPagedFragment) : FeedFilter {

    override fun filterByFlag(items: List<*>, flag: Boolean): List<Any> =
        items.filterIsInstance<KudosAssignPointsItem>().map { item ->
            AssignPointsItemModel(item).also { it.isStalePointsHidden = flag }
        }
}
