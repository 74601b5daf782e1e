/*
 * Drives a Jetpack NavController for the main view. It turns Account2 screens that carry a
 * JetpackFragmentIntent into navigate calls, passes results between back stack entries, and
 * mirrors each new destination's intent onto the toolbar and bottom bar. The intent travels in
 * each entry's arguments under "fragmentIntent". Results travel through a SavedStateHandle under
 * "navigationResult": handleResult or returnResult write them, and restoreState observes them. In
 * ADD mode a screen stacks on the current one with animations, while in REPLACE mode it pops back
 * to the nearest intent at or above its version level.
 */
package app.navigation5

import android.os.Bundle
import android.view.View
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import app.base2.MainView
import destinations.Account2
import intentholder.HasJetpackFragmentIntent as JetpackFragmentDestination
import app.navigation2.FeedUpdateMode
import app.navigation2.hasNoDestinationArgs
import app.navigation4.AnimResources
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult
import uk.co.pelrevan.android.ui.viewModels.Event2 as Event
import uk.co.pelrevan.android.ui.viewModels.EventObserver

class AppNavigator(private val activity: MainView) : Navigator {

    /**
     * Looked up once, at construction. If the NavHostFragment is not yet among the activity's
     * fragments at that point, this stays null and every method below returns without acting.
     */
    private val navController: NavController? = findNavHostController()

    init {
        // On each destination change, the new entry's intent is read again and its toolbar and
        // bottom bar arguments are reapplied; this listener is never removed here.
        navController?.addOnDestinationChangedListener { controller, destination, arguments ->
            handleNavigationIntent(controller, destination, arguments)
        }
    }

    // ========== Public API ==========

    override fun handleResult(result: AppNavigationResult) {
        // Writes to the entry below the current one without popping, so the result waits there
        // until that screen becomes current again.
        val target = navController?.previousBackStackEntry?.savedStateHandle
        postNavigationResult(target, result)
    }

    override fun getScreen(): Account2? = getCurrentIntent()

    /**
     * Despite the query-like name, this pops the top entry; it returns true only when a pop
     * happened.
     */
    override fun canNavigateBack(): Boolean = navController?.popBackStack() ?: false

    override fun clearStack() {
        // Pops one entry at a time until the current entry has no previous entry, which leaves
        // only the bottom of the stack.
        val controller = navController ?: return
        while (controller.previousBackStackEntry != null) {
            controller.popBackStack()
        }
    }

    override fun returnResult(result: AppNavigationResult) {
        // Captured before popping, because after the pop this entry becomes the current one and
        // previousBackStackEntry would then point further down.
        val target = navController?.previousBackStackEntry?.savedStateHandle

        // The wait below runs only when the pop succeeded and there was a previous entry.
        if (!canNavigateBack() || target == null) return
        // Waits until the previous entry has become the current one
        do {
            val current = navController?.currentBackStackEntry?.savedStateHandle
        } while (target != current)
        postNavigationResult(target, result)
    }

    override fun restoreState(bundle: Bundle?, listener: EventObserver) {
        // Reattaches the result listener after recreation. The bundle's saved intent is matched by
        // class, not by equality, to the first back stack entry holding an intent of the same
        // class. That entry's "navigationResult" LiveData is then observed with the entry as
        // lifecycle owner, so delivery follows that entry's lifecycle.
        val targetIntent = extractFragmentIntent(bundle)
        targetIntent?.let { savedIntent ->
            navController?.currentBackStack?.value?.firstOrNull {
                intentFromBackStackEntry(it)?.javaClass == savedIntent.javaClass
            }?.let { matchingEntry ->
                matchingEntry.savedStateHandle
                    .getLiveData<Event<AppNavigationResult>>("navigationResult")
                    .map {
                        it.peekContent().apply {
                            // When the result's extras have no class loader, they get this class's
                            // loader before the listener sees them; the same Event is then passed
                            // on.
                            if (extras?.classLoader == null) {
                                extras?.classLoader = this@AppNavigator.javaClass.classLoader
                            }
                        }
                        it
                    }
                    .observe(matchingEntry, listener)
            }
        }
    }

    override fun navigateTo(screen: Account2, sharedViews: List<*>?) {
        // Returns without navigating when the screen carries no JetpackFragmentIntent, when there
        // is no controller, or when the arguments have no account destination.
        if (screen !is JetpackFragmentDestination) return
        val controller = navController ?: return

        val fragmentIntent = screen.jetpackFragmentIntent
        val navArgs = fragmentIntent.destinationArguments
        val navDestination = navArgs.account ?: return

        val isParallelOperation = isAddOperation(navArgs.updateMode)
        // The parent link is set before the options are built, and the options walk the same
        // ancestor chain from the current intent.
        fragmentIntent.parentLevelFragmentIntent = resolveParentIntent(fragmentIntent, isParallelOperation)

        val navOptions = buildNavOptions(controller.graph, fragmentIntent, isParallelOperation)

        // Only Pair<View, String> elements of sharedViews become shared-element extras; other
        // elements are dropped, and a null list means no extras.
        controller.navigate(
            navDestination.actionId,
            navDestination.arguments,
            navOptions,
            sharedViews?.let { views -> FragmentNavigatorExtras(*views.filterIsInstance<Pair<View, String>>().toTypedArray()) }
        )
    }

    // ========== Private Implementation ==========

    private fun handleNavigationIntent(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // Arguments without a "fragmentIntent" parcelable leave the toolbar and bottom bar as they
        // were.
        arguments?.let { extractFragmentIntent(it) }?.let(::applyIntent)
    }

    private fun findNavHostController(): NavController? {
        return activity.supportFragmentManager.fragments
            .filterIsInstance<NavHostFragment>()
            .firstOrNull()
            ?.navController
    }

    /**
     * ADD makes the current screen the parent. REPLACE takes the parent of the nearest ancestor at
     * or above the new level, so the new screen becomes a sibling of that ancestor rather than its
     * child.
     */
    private fun resolveParentIntent(
        newIntent: JetpackFragmentIntent,
        isParallel: Boolean
    ): JetpackFragmentIntent? = when {
        isParallel -> getCurrentIntent()
        else -> {
            newIntent.parentLevelFragmentIntent = newIntent.parentLevelFragmentIntent
                ?: getCurrentIntent()?.parentLevelFragmentIntent
            findAncestorIntent(newIntent)?.parentLevelFragmentIntent
        }
    }

    // Walks up from the current intent until one is at or above the new intent's level
    private fun findAncestorIntent(newIntent: JetpackFragmentIntent): JetpackFragmentIntent? {
        var ancestor: JetpackFragmentIntent? = getCurrentIntent()
        // Example: the new version is 1, and the current intent has version 3, whose parent has
        // version 2, whose parent has version 1. The loop steps from 3 to 2 to 1 and returns the
        // version 1 intent. Once the chain runs out the bound becomes -1, so for new versions of
        // -1 or more the result is null.
        while (newIntent.destinationArguments.version < (ancestor?.destinationArguments?.version ?: -1)) {
            ancestor = ancestor?.parentLevelFragmentIntent
        }
        return ancestor
    }

    private fun getCurrentIntent(): JetpackFragmentIntent? =
        navController?.currentBackStackEntry?.let(::intentFromBackStackEntry)

    private fun extractFragmentIntent(bundle: Bundle?): JetpackFragmentIntent? =
        bundle?.getParcelable("fragmentIntent")

    private fun intentFromBackStackEntry(entry: NavBackStackEntry?): JetpackFragmentIntent? =
        entry?.arguments?.let(::extractFragmentIntent)

    private fun applyBottomViewArguments(intent: JetpackFragmentIntent) {
        activity.menuController?.router?.let { router ->
            val args = intent.bottomViewArguments ?: return@let
            // Visibility is applied even when the child list is empty. The bar's items and
            // selection change only for a non-empty list, which is filtered to BottomFeature and
            // passed with labelResId as the selection.
            router.setVisible(args.isEnabled)
            args.children.takeIf { it.isNotEmpty() }?.let {
                router.update(it.filterIsInstance<BottomFeature>(), args.labelResId)
            }
        }
    }

    private fun applyIntent(intent: JetpackFragmentIntent) {
        applyToolbarArguments(intent)
        applyBottomViewArguments(intent)
    }

    private fun applyToolbarArguments(intent: JetpackFragmentIntent) =
        activity.menuController?.navigator?.apply {
            val toolbarArgs = intent.toolbarArguments ?: return@apply
            // setLoading runs first, because in ToolbarController, setProgress and showMessage use
            // their arguments only while the flag set by setLoading is true.
            setLoading(toolbarArgs.isExpanded)
            showMessage(toolbarArgs.getTitle(activity.context), toolbarArgs.key, toolbarArgs.isSelected)
            setProgress(intent.navigationArguments.dataAccessId, toolbarArgs.iconResId)
            // An intent with no destination arguments passes true here.
            setEnabled(intent.hasNoDestinationArgs())
        }

    /**
     * An exhaustive when over FeedUpdateMode, so a new mode fails to compile until it is mapped
     * here.
     */
    private fun isAddOperation(mode: FeedUpdateMode): Boolean = when (mode) {
        FeedUpdateMode.ADD -> true
        FeedUpdateMode.REPLACE -> false
    }

    /**
     * From the start destination, the start destination itself is popped inclusively and neither
     * branch below applies, so that navigation gets no custom animations and no single-top.
     * Otherwise ADD only sets the four animations and pops nothing. REPLACE launches single-top
     * and pops inclusively up to the nearest ancestor's position, or up to the start destination
     * when there is no ancestor.
     */
    private fun buildNavOptions(
        graph: NavGraph,
        fragmentIntent: JetpackFragmentIntent,
        isParallel: Boolean
    ) = navController?.currentDestination
        ?.takeIf { it.id == graph.startDestinationId }
        ?.let { currentDestination ->
            NavOptions.Builder().setPopUpTo(graph.startDestinationId, true).build()
        } ?: run {
        if (isParallel) {
            NavOptions.Builder().apply {
                setEnterAnim(AnimResources.enterAnim)
                setExitAnim(AnimResources.exitAnim)
                setPopEnterAnim(AnimResources.popEnterAnim)
                setPopExitAnim(AnimResources.popExitAnim)
            }.build()
        } else {
            NavOptions.Builder().apply {
                setLaunchSingleTop(true)
                val nearestAncestor = findAncestorIntent(fragmentIntent)
                setPopUpTo(
                    nearestAncestor?.destinationArguments?.position ?: graph.startDestinationId,
                    true
                )
            }.build()
        }
    }

    /**
     * A null target makes this a no-op; the key must match the one restoreState observes.
     */
    private fun postNavigationResult(
        target: SavedStateHandle?,
        data: AppNavigationResult
    ) = target?.set("navigationResult", Event(data))
}
