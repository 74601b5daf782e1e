/*
 * Body content: title resource, feature items, and explore items with an optional title.
 */
package app.home.model

data class HomeBodyState(
    val titleRes: Int,
    val appFeaturesItems: List<GridAppFeatureItem>,
    val exploreTitleRes: Int?,
    val exploreItems: List<GridAppFeatureItem>
)
