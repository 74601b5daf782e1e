package mapping

import app.home.model.GridAppFeatureItem
import app.ui.features.GridAppFeatureRow

/**
 * Turns the home screen's feature items into the rows its grids bind; each row gets the
 * transition names that its icon and title share with the feature's splash screen.
 */
class ItemMapper {

    fun map(items: List<Any>): List<Any> = items.map { item ->
        val feature = (item as GridAppFeatureItem).gridAppFeature
        GridAppFeatureRow(
            feature,
            "feature_icon_${feature.titleRes}",
            "feature_title_${feature.titleRes}"
        )
    }
}
