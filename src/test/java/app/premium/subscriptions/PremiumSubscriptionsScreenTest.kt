package app.premium.subscriptions

import android.AppEnvironment
import android.content.Context
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.base2.SchoolView
import app.billing2.BillingSubscriptionRepository
import app.billing2.PremiumPackagesRepositoryImpl
import app.premium.contracts.PremiumSubscriptionsPanelView
import app.premium3.PremiumScreenModel
import app.premium4.PurchaseClickListener
import app.repository3.ProfileRepository
import app.repository3.RepositoryResult
import app.ui.messages.SnackbarPresenter
import app.ui.messages.ViewMessenger
import com.priritec.premium.ui.fragments.models.data.PremiumSubscriptionsItem
import com.priritec.premium.ui.fragments.viewModels.DefaultPremiumSubscriptionsFragmentViewModel
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.async.LoginRequest
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.ui.DefaultMainActivity

/**
 * The premium subscriptions screen's presenter and view model as its fragment joins them, for a
 * signed-in parent: the panel is shown the school's packages from the API stand-in, the first one
 * selected, none subscribed; the buy button cannot subscribe (the store stand-in sells nothing).
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PremiumSubscriptionsScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** The panel the presenter draws on: it keeps what it was last shown. */
    private class Panel : PremiumSubscriptionsPanelView {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        var shown: List<Any>? = null
        var selected: PremiumSubscriptionsItem? = null
        var freeTierOpened = false
        override val lifecycle: Lifecycle get() = registry
        override fun setupView() {}
        override fun updateSubscriptions(data: List<Any>, shouldReset: Boolean, selectedItem: PremiumSubscriptionsItem?, attachMargin: Boolean) {
            shown = data
            selected = selectedItem
        }
        override fun showError(error: String) = throw AssertionError(error)
        override fun showTitle(resultCode: String) {}
        override fun showFirstBadge() {}
        override fun showSecondBadge() {}
        override fun showThirdBadge() {}
        override fun showFourthBadge() {}
        override fun openFensaDex() { freeTierOpened = true }
        override fun getController(): ViewMessenger = SnackbarPresenter()
        override fun getRootView(): View? = null
        override fun showProgress() {}
        override fun hideProgress() {}
        override fun applyConfiguration(newConfiguration: Configuration) {}
        override fun onShow() {}
        override fun onHide() {}
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline && !done()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theScreenListsTheSchoolsPackagesUnpaidAndTheBuyButtonCannotSubscribe() {
        val app = ApplicationProvider.getApplicationContext<Context>() as AppEnvironment
        val background = app.background
        LoginRequest(SimpleAuth("parent@northfield.example", "Par3nt-Pass", school = School().apply { id = 1L }),
            background.server).process(background)
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val parentId = (activity as SchoolView).tokenData!!.userId

        // As DefaultPremiumSubscriptionsFragment joins them.
        val presenter = PremiumSubscriptionsPresenter()
        presenter.dataAccessId = parentId
        val viewModel = DefaultPremiumSubscriptionsFragmentViewModel(app)
        viewModel.initializeRepositories(PremiumPackagesRepositoryImpl(app),
            BillingSubscriptionRepository(app, parentId), ProfileRepository(app))
        presenter.attachViewModel(viewModel)
        val panel = Panel()
        presenter.attachView(panel)
        presenter.initialize()
        presenter.refreshData()
        idleUntil { panel.shown?.isNotEmpty() == true }

        @Suppress("UNCHECKED_CAST")
        val items = panel.shown as List<PremiumSubscriptionsItem>
        assertEquals(listOf("Free", "Premium"), items.map { it.name })
        assertEquals("Free", panel.selected?.name)
        assertFalse(items.any { it.isSubscribed })

        // The buy button on the Premium package: the store stand-in sells nothing, so the purchase
        // fails and nothing becomes subscribed.
        presenter.selection = items[1]
        val screen = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PremiumScreenModel::class.java)) { _, m, _ ->
            when (m.name) {
                "getEventsRepository" -> presenter
                "getDiscussionViewModel" -> viewModel
                "getSchoolView", "getHostCallbacks", "getHost2" -> activity
                else -> null
            }
        } as PremiumScreenModel
        var created: RepositoryResult<*>? = null
        viewModel.appSubscriptionCreationObservable.observeForever { created = it }
        PurchaseClickListener(screen).onClick(null)
        idleUntil { created != null }

        assertEquals(RepositoryResult.Status.ERROR, created!!.status)
        assertFalse(panel.freeTierOpened)
        assertTrue(presenter.premiumSubscriptionsItems!!.none { it.isSubscribed })
    }
}
