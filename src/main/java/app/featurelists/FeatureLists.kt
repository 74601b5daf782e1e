package app.featurelists

import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature

/**
 * True when both lists hold equal features in the same order.
 */
fun isSameFeatureList(current: List<BottomFeature>, other: List<BottomFeature>): Boolean = current == other

/**
 * True when both lists give the same menu entries: the same ids, titles and icons in the same order.
 */
fun hasSameMenuItems(current: List<BottomFeature>, other: List<BottomFeature>): Boolean =
    current.size == other.size && current.zip(other).all { (a, b) ->
        a.id == b.id && a.titleRes == b.titleRes && a.iconRes == b.iconRes
    }
