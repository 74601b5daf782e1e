/*
 * Extends UpdatableItem with an Int position and a NavDirections value for navigating.
 */
package app.navigation2

import androidx.navigation.NavDirections

interface SizedFeedItem : UpdatableItem {
    val position: Int

    val account: NavDirections
}
