/*
 * Robolectric test that a fragment's navigator is the one its activity installed. ScreenActivity
 * sets a RecordingNavigator after super.onCreate, and the test adds a view-less Screen
 * synchronously. The test then opens a notice board intent through both navigateTo and navigate,
 * and hands back a refresh result. The recorder's lists show what arrived, in order.
 */
package app.navigation5

import android.os.Bundle
import destinations.Account2
import fragmentargs.HostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import app.navigation2.ProfileFeatureArgs
import uk.co.pelrevan.android.ui.BaseActivity
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.intents.NoticeBoardFragmentIntent
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult
import uk.co.pelrevan.android.ui.viewModels.EventObserver

/**
 * A screen's fragment navigates with its activity's navigator: what its views and listeners open
 * through `fragment.navigator` (navigateTo or navigate, without shared views) and the results they
 * hand back reach the navigator the activity set.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenNavigatorTest {

    /** The activity's navigator, recording what it is asked to do. */
    class RecordingNavigator : Navigator {
        /**
         * Each navigateTo call is stored as the destination paired with its shared-view list.
         */
        val opened = ArrayList<Pair<Account2, List<*>?>>()
        val results = ArrayList<AppNavigationResult>()
        /**
         * getScreen, canNavigateBack, handleResult and restoreState return fixed values or do
         * nothing.
         */
        override fun getScreen(): Account2? = null
        override fun canNavigateBack() = false
        override fun handleResult(appNavigationResult: AppNavigationResult) {}
        override fun navigateTo(account2: Account2, list: List<*>?) {
            opened.add(account2 to list)
        }
        override fun returnResult(appNavigationResult: AppNavigationResult) {
            results.add(appNavigationResult)
        }
        override fun restoreState(bundle: Bundle?, eventObserver: EventObserver) {}
    }

    class ScreenActivity : BaseActivity() {
        val recorder = RecordingNavigator()
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that it is in place while the activity is
            // created.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            // The recorder is set after super.onCreate, so the fragment added later finds it as
            // the activity's navigator.
            setNavigator(recorder)
        }
    }

    /** A screen with no view of its own. */
    class Screen : BaseAppFragment()

    @Test
    fun aScreenOpensDestinationsAndReturnsResultsThroughItsActivitysNavigator() {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        val screen = Screen()
        /**
         * commitNow attaches the fragment at once, so its navigator can be read straight away.
         */
        activity.supportFragmentManager.beginTransaction().add(screen, "screen").commitNow()
        val host: HostFragment = screen

        val noticeBoard = NoticeBoardFragmentIntent(ProfileFeatureArgs(42L, null))
        host.navigator?.navigateTo(noticeBoard)
        host.navigator?.navigate(noticeBoard)
        /**
         * Both calls must record the same intent with a null list, which shows that navigate
         * without shared views ends in navigateTo.
         */
        assertEquals(listOf<Pair<Account2, List<*>?>>(noticeBoard to null, noticeBoard to null), activity.recorder.opened)

        val refresh = Bundle().apply {
            putString(ActionType::class.java.name, HostFragment.HostAction.ACTION_REFRESH_DATA.toString())
        }
        /**
         * The result wraps a bundle whose ActionType key asks the host to refresh its data.
         */
        host.navigator?.returnResult(AppNavigationResult(true, refresh))
        /**
         * assertSame shows that exactly one result arrived, carrying the very same bundle
         * instance.
         */
        assertSame(refresh, activity.recorder.results.single().extras)
    }
}
