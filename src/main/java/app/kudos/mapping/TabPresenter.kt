package app.kudos.mapping

import app.kudos.args.TabHost
import app.kudos.items.BadgeCountItemModel
import app.kudos.items.BadgesBreakdownItemModel
import com.priritec.kudos.ui.fragments.models.data.KudosBadgesBreakdownItem
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel

/**
 * The rows of a student's badges breakdown: the badges with how often each was awarded (the
 * grid), and each award (the list), in the order given.
 */
class TabPresenter(private val host: TabHost) {

    /** One row a badge, in the order of its first award, with the number of its awards. */
    fun buildGridModels(data: List<KudosBadgesBreakdownItem>): List<AdapterModel> =
        data.groupBy { it.badgeId }.values.map { awards ->
            BadgeCountItemModel(awards.first()).apply { count = awards.size }
        }

    /** One row an award; with a badge id given (not 0), only that badge's awards. */
    fun buildListModels(data: List<KudosBadgesBreakdownItem>, badgeId: Long): List<AdapterModel> =
        data.filter { badgeId == 0L || it.badgeId == badgeId }.map { BadgesBreakdownItemModel(it) }
}
