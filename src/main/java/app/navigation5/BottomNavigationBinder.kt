/*
 * Keeps a BottomNavigationView's menu in step with a list of BottomFeature items and turns item
 * taps into navigation. update replaces the feature list, rebuilds the menu only when its items
 * differ, checks the selected item and then refreshes badges. attach wires tap handling to a
 * Navigator. Menu item ids are the features' ids, so taps, badges and features are all matched
 * through that id.
 */
package app.navigation5

import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.base2.MainView
import app.featurelists.hasSameMenuItems
import app.featurelists.isSameFeatureList
import features.GridAppFeature
import app.logging.LoggerHolder
import com.google.android.material.bottomnavigation.BottomNavigationView
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.UpdatesBottomAppFeature

/**
 * Manages the bottom navigation view and synchronizes checked menu item state with navigation arguments
 */
class BottomNavigationBinder(
    private val bottomNavigationView: BottomNavigationView,
    private val activity: MainView
) : Presenter {
    /**
     * Current features in menu order; each feature's id is also its menu item id.
     */
    private val bottomAppFeatures = ArrayList<BottomFeature>()

    private fun onMenuItemSelected(
        navController: Navigator,
        menuItem: MenuItem
    ): Boolean {
        // The selection handler is told about a matched feature even when that feature has no
        // destination. Returning false keeps the tapped item from being shown as selected. That
        // happens for activity features and for items with no feature or no destination, and those
        // last two cases are also logged.
        val definition = bottomAppFeatures.firstOrNull { it.id == menuItem.itemId }
            ?.also {
                dispatchFeatureSelection(it)
            }
        definition?.destination
            ?.let { account ->
                navController.navigateTo(account, null)
                return definition.isActivity.not()
            }

        LoggerHolder.LoggerFactory.logger.log(
            BottomNavigationBinder::class.java.simpleName,
            "Unknown bottom menu item"
        )
        return false
    }

    private fun onMenuItemReselected(menuItem: MenuItem) = Unit

    private fun selectMenuItem(menuItemId: Int) {
        bottomNavigationView.menu.findItem(menuItemId)?.isChecked = true
    }

    private fun dispatchFeatureSelection(feature: GridAppFeature) {
        activity.background.featureSelectionHandler.onResult(feature)
    }

    private fun hideBadge(item: BottomFeature) {
        // getBadge returns null for an item that never had a badge, so there is then nothing to
        // hide.
        bottomNavigationView.getBadge(item.id)?.isVisible = false
    }

    private fun showBadge(
        item: BottomFeature,
        value: Int?
    ) {
        // A null value keeps the badge's previous number but still makes it visible.
        bottomNavigationView.getOrCreateBadge(item.id).apply {
            value?.let { this.number = it }
            isVisible = true
        }
    }

    private fun addMenuItems() {
        bottomAppFeatures
            .forEach {
                bottomNavigationView.menu.add(Menu.NONE, it.id, Menu.NONE, it.titleRes).apply {
                    setIcon(it.iconRes)
                }
            }
    }

    override fun attach(navController: Navigator) {
        bottomNavigationView.setOnItemSelectedListener {
            onMenuItemSelected(navController, it)
        }
        // With this no-op registered, tapping the already selected item does nothing, because the
        // reselect listener is called instead of the selected one.
        bottomNavigationView.setOnItemReselectedListener(::onMenuItemReselected)
    }

    override fun detach() {
        // Refreshes badges rather than unbinding anything. The updates feature shows the unread
        // count when its badge is enabled and the count is positive: a count of 3 shows a badge of
        // 3, while 0 hides it. Every other feature's badge is hidden.
        bottomAppFeatures.forEach {
            when (it) {
                is UpdatesBottomAppFeature -> {
                    val unreadNotificationsCount =
                        activity.toolbarController.unreadNotificationsCount
                    if (it.isBadgeVisible && unreadNotificationsCount > 0) {
                        showBadge(it, unreadNotificationsCount)
                    } else {
                        hideBadge(it)
                    }
                }
                else -> hideBadge(it)
            }
        }
    }

    override fun update(
        bottomFeatures: List<BottomFeature>,
        selectionId: Int?
    ) {
        if (isSameFeatureList(bottomAppFeatures, bottomFeatures).not()) {
            val sameMenuItems = hasSameMenuItems(bottomAppFeatures, bottomFeatures)
            bottomAppFeatures.clear()
            bottomAppFeatures.addAll(bottomFeatures)
            // The menu is rebuilt only when its items changed
            if (sameMenuItems.not()) {
                // The menu is cleared before adding so ids are not duplicated; items are added in
                // list order.
                bottomNavigationView.menu.clear()
                addMenuItems()
            }
        }
        // Runs after any rebuild so the id exists; an id not in the menu is ignored.
        selectionId?.let { selectMenuItem(it) }
        // Badges are refreshed on every update, including when the feature list is unchanged.
        detach()
    }

    override fun setVisible(visible: Boolean) {
        bottomNavigationView.visibility =
            if (visible) View.VISIBLE
            else View.GONE
    }
}
