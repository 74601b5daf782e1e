/*
 * Holds a fixed list of four premium items, built once per instance, and serves it through a
 * lookup and one-shot flows. The item function builds each item from a feature, a hex colour and
 * three string resources. Every item uses the same mark drawable, shows the premium plan and lists
 * the FAMILY and EXTRA packages. Each flow emits a single RepositoryResult and completes, with no
 * loading step.
 */
package factory

import app.model2.AppFeature
import app.repository3.RepositoryResult
import com.priritec.premium.ui.fragments.models.data.PremiumItem
import com.priritec.premium.ui.fragments.models.data.PremiumPlanDisplayOptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.models.PremiumDescriptionItem
import uk.co.pelrevan.android.models.SubscriptionPackage

/**
 * The premium catalogue that the premium screens show: one item per premium feature, its id the
 * feature's AppFeature value (the id a locked feature opens the catalogue at).
 */
class PremiumItemListFactory {

    /**
     * The order here is the order loadPremiumItemList gives; getPremiumItem returns the first item
     * whose id matches.
     */
    private val items: List<PremiumItem> = listOf(
        item(AppFeature.CUSTOM_TODOS, "#3F51B5", R.string.premium_item_custom_todos_title,
            R.string.premium_item_custom_todos_description, R.string.premium_item_custom_todos_detail),
        item(AppFeature.TODO_CONTROL_TASKS, "#00897B", R.string.premium_item_todo_control_title,
            R.string.premium_item_todo_control_description, R.string.premium_item_todo_control_detail),
        item(AppFeature.PERSONALIZED_APP, "#8E24AA", R.string.premium_item_personalized_title,
            R.string.premium_item_personalized_description, R.string.premium_item_personalized_detail),
        item(AppFeature.INTERCOM, "#F4511E", R.string.premium_item_support_title,
            R.string.premium_item_support_description, R.string.premium_item_support_detail)
    )

    /**
     * The detail resource becomes the item's only description entry; the id is the feature's x.
     */
    private fun item(feature: AppFeature, colorCode: String, titleRes: Int, descriptionRes: Int, detailRes: Int) =
        PremiumItem(
            id = feature.x,
            colorCode = colorCode,
            titleRes = titleRes,
            shortDescriptionRes = descriptionRes,
            premiumDescriptionItems = listOf(PremiumDescriptionItem(detailRes, R.drawable.premium_description_mark)),
            premiumPlanDisplayOptions = PremiumPlanDisplayOptions(shouldDisplayPremiumPlan = true),
            plansWhereIncluded = listOf(SubscriptionPackage.FAMILY, SubscriptionPackage.EXTRA)
        )

    /**
     * A linear search over the list; null when no id matches.
     */
    fun getPremiumItem(premiumItemId: Long): PremiumItem? = items.firstOrNull { it.id == premiumItemId }

    /**
     * Emits one success with the whole list, then completes.
     */
    fun loadPremiumItemList(): Flow<RepositoryResult<List<PremiumItem>>> =
        flowOf(RepositoryResult.success(data = items))

    /**
     * An id that names no feature of the catalogue gives an error.
     */
    fun loadPremiumItem(premiumItemId: Long): Flow<RepositoryResult<PremiumItem>> =
        flowOf(getPremiumItem(premiumItemId)?.let { RepositoryResult.success(data = it) }
            ?: RepositoryResult.error("premium_item_not_found"))
}
