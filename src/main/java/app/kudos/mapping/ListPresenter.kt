package app.kudos.mapping

import app.kudos.args.ListHost
import app.kudos.items.BadgeItemModel
import uk.co.pelrevan.android.db.entities.Badge
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel
import java.util.Locale

/**
 * Builds the badges screen's rows: the school's badges in name order, one row each.
 */
class ListPresenter(private val host: ListHost) : ListPresenterBase {

    override fun sortFeed(items: List<*>): List<*> =
        items.filterIsInstance<Badge>().sortedBy { it.name.lowercase(Locale.US) }

    fun buildModels(data: List<Badge>): List<AdapterModel> =
        sortFeed(data).map { BadgeItemModel(it as Badge) }
}
