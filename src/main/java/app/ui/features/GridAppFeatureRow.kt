package app.ui.features

import destinations.Account2
import features.AppFeature

/**
 * One tile of the feature grid as the list binds it: the feature's title, colours, icon and
 * destination, and the transition names that its icon and title share with the feature's splash
 * screen.
 */
class GridAppFeatureRow(
    private val feature: AppFeature,
    val iconTransitionName: String,
    val textTransitionName: String
) {
    val titleRes: Int get() = feature.titleRes
    val backgroundColorRes: Int? get() = feature.backgroundColorRes
    val iconRes: Int get() = feature.iconRes
    val iconStrokeColorRes: Int? get() = feature.iconStrokeColorRes
    val iconBackgroundColorRes: Int? get() = feature.iconBackgroundColorRes
    val destination: Account2 get() = feature.destination
}
