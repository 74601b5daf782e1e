package app.kudos.mapping

import app.kudos.args.AssignBadgeFragment
import app.kudos.items.AssignBadgeItemModel
import app.ui.messages.IconResolver
import com.priritec.kudos.ui.fragments.models.data.KudosAssignBadgeItem

/**
 * The assign badge screen's mapping: the badge's icon name to its drawable, and the students'
 * items to their rows.
 */
class BadgeMapperImpl(private val partial: AssignBadgeFragment) {

    private val icons = IconResolver()

    fun mapIcon(resId: String): Int = icons.iconResId(resId)

    fun mapItems(items: List<*>): List<AssignBadgeItemModel> =
        items.filterIsInstance<KudosAssignBadgeItem>().map { AssignBadgeItemModel(it) }
}
