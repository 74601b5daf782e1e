package app.navigation5

import android.os.Bundle
import android.view.View
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import app.base2.MainView
import app.destinations.Account2
import app.destinations.JetpackFragmentDestination
import app.navigation2.FeedUpdateMode
import app.navigation2.hasNoDestinationArgs
import app.navigation4.AnimResources
import j5.j_2
import j5.m_2
import j5.r_2
import j5.u_2
import j5.z_2
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult
import uk.co.pelrevan.android.ui.viewModels.Event
import uk.co.pelrevan.android.ui.viewModels.EventObserver

class AppNavigator(private val activity: MainView) : Navigator {

    private val navController: m_2? = findNavHostController()

    init {
        navController?.r { controller, destination, arguments ->
            handleNavigationIntent(controller, destination, arguments)
        }
    }

    // ========== Public API ==========

    override fun handleResult(result: AppNavigationResult) {
        val target = navController?.K()?.W0()
        postNavigationResult(target, result)
    }

    override fun getScreen(): Account2? = getCurrentIntent()

    override fun canNavigateBack(): Boolean = navController?.a0() ?: false

    override fun returnResult(result: AppNavigationResult) {
        // Captures the saved state of the previous entry before waiting, so the result is
        // delivered to the screen being returned to.
        val target = navController?.K()?.W0()

        // The return value is discarded, so this call does not gate the wait below.
        canNavigateBack()
        // Waits until the previous entry has become the current one
        do {
            val current = navController?.D()?.W0()
        } while (target != current)
        postNavigationResult(target, result)
    }

    override fun restoreState(bundle: Bundle?, listener: EventObserver) {
        val targetIntent = extractFragmentIntent(bundle)
        targetIntent?.let { savedIntent ->
            navController?.C()?.value?.firstOrNull {
                // Matches only by intent class, so the first back stack entry of the same screen
                // type wins, even if several exist.
                intentFromBackStackEntry(it)?.javaClass == savedIntent.javaClass
            }?.let { matchingEntry ->
                matchingEntry.W0()
                    .getLiveData<Event<AppNavigationResult>>("navigationResult")
                    .map {
                        it.peekContent().apply {
                            // A Bundle that came from a parcel may have no class loader, and
                            // reading custom Parcelables from it then fails; the app's loader is
                            // set only when none is present.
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

    override fun navigateTo(screen: Account2, sharedViews: List<Pair<View, String>>?) {
        if (screen !is JetpackFragmentDestination) return
        val controller = navController ?: return

        val fragmentIntent = screen.jetpackFragmentIntent
        val navArgs = fragmentIntent.destinationArguments
        val navDestination = navArgs.account ?: return

        // ADD stacks the new screen over the current one; REPLACE pops back to the matching level
        // first.
        val isParallelOperation = isAddOperation(navArgs.updateMode)
        fragmentIntent.parentLevelFragmentIntent = resolveParentIntent(fragmentIntent, isParallelOperation)

        val navOptions = buildNavOptions(controller.G(), fragmentIntent, isParallelOperation)

        controller.R(
            navDestination.a(),
            navDestination.b(),
            navOptions,
            sharedViews?.let { views -> FragmentNavigatorExtras(*views.toTypedArray()) }
        )
    }

    // ========== Private Implementation ==========

    private fun handleNavigationIntent(controller: m_2, destination: r_2, arguments: Bundle?) {
        // Runs on every destination change; entries without a saved intent leave the toolbar and
        // bottom view unchanged.
        arguments?.let { extractFragmentIntent(it) }?.let(::applyIntent)
    }

    private fun findNavHostController(): m_2? {
        return activity.supportFragmentManager.fragments
            .filterIsInstance<NavHostFragment>()
            .firstOrNull()
            ?.navController
    }

    private fun resolveParentIntent(
        newIntent: JetpackFragmentIntent,
        isParallel: Boolean
    ): JetpackFragmentIntent? = when {
        // An added screen sits beside the current one, so the current screen becomes its parent.
        isParallel -> getCurrentIntent()
        else -> {
            // Keeps an explicit parent, otherwise inherits the current screen's parent before
            // searching for the ancestor.
            newIntent.parentLevelFragmentIntent = newIntent.parentLevelFragmentIntent
                ?: getCurrentIntent()?.parentLevelFragmentIntent
            findAncestorIntent(newIntent)?.parentLevelFragmentIntent
        }
    }

    // Walks up from the current intent until one is at or above the new intent's level
    private fun findAncestorIntent(newIntent: JetpackFragmentIntent): JetpackFragmentIntent? {
        var ancestor: JetpackFragmentIntent? = getCurrentIntent()
        // A missing ancestor counts as version -1, so the loop stops at the root; it climbs while
        // the current level is deeper than the new one.
        while (newIntent.destinationArguments.version < (ancestor?.destinationArguments?.version ?: -1)) {
            ancestor = ancestor?.parentLevelFragmentIntent
        }
        return ancestor
    }

    private fun getCurrentIntent(): JetpackFragmentIntent? =
        navController?.D()?.let(::intentFromBackStackEntry)

    private fun extractFragmentIntent(bundle: Bundle?): JetpackFragmentIntent? =
        bundle?.getParcelable("fragmentIntent")

    private fun intentFromBackStackEntry(entry: j_2?): JetpackFragmentIntent? =
        entry?.f0()?.let(::extractFragmentIntent)

    private fun applyBottomViewArguments(intent: JetpackFragmentIntent) {
        activity.menuController?.router?.let { router ->
            val args = intent.bottomViewArguments
            router.setVisible(args.isEnabled)
            // An empty child list leaves the existing bottom menu in place.
            args.children.takeIf { it.isNotEmpty() }?.let {
                router.update(it, args.labelResId)
            }
        }
    }

    private fun applyIntent(intent: JetpackFragmentIntent) {
        applyToolbarArguments(intent)
        applyBottomViewArguments(intent)
    }

    private fun applyToolbarArguments(intent: JetpackFragmentIntent) =
        activity.menuController?.navigator?.apply {
            val toolbarArgs = intent.toolbarArguments
            setLoading(toolbarArgs.isExpanded)
            showMessage(toolbarArgs.getTitle(activity.context), toolbarArgs.key, toolbarArgs.isSelected)
            setProgress(intent.navigationArguments.dataAccessId, toolbarArgs.iconResId)
            setEnabled(intent.hasNoDestinationArgs())
        }

    private fun isAddOperation(mode: FeedUpdateMode): Boolean = when (mode) {
        FeedUpdateMode.ADD -> true
        FeedUpdateMode.REPLACE -> false
    }

    private fun buildNavOptions(
        graph: u_2,
        fragmentIntent: JetpackFragmentIntent,
        isParallel: Boolean
    ) = navController?.E()
        ?.takeIf { it.L() == graph.i0() }
        ?.let { currentDestination ->
            z_2.a_2().i(graph.i0(), true).a()
        } ?: run {
        if (isParallel) {
            z_2.a_2().apply {
                b(AnimResources.enterAnim)
                c(AnimResources.exitAnim)
                e(AnimResources.popEnterAnim)
                f(AnimResources.popExitAnim)
            }.a()
        } else {
            z_2.a_2().apply {
                // For a replace, pops to the nearest ancestor at or above the new level, falling
                // back to the graph start.
                d(true)
                val nearestAncestor = findAncestorIntent(fragmentIntent)
                i(
                    nearestAncestor?.destinationArguments?.position ?: graph.i0(),
                    true
                )
            }.a()
        }
    }

    private fun postNavigationResult(
        target: SavedStateHandle?,
        data: AppNavigationResult
    ) = target?.set("navigationResult", Event(data))
}
