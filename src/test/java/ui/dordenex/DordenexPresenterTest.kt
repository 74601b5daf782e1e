/*
 * Checks the detention presenter against a view that records each state and message, and a view
 * model whose LiveData the test sets directly. The first test follows one load from retry through
 * a success and then an error. The second carries a picked display mode through two save and
 * restore cycles in bundles, each on a fresh presenter, and then publishes it to a new view. The
 * view keeps its lifecycle at RESUMED, so values set on the LiveData reach its observers at once.
 */
package ui.dordenex

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics3.ErrorHandler
import app.component.BackgroundContext
import app.detention.DisplayMode
import app.repository3.RepositoryResult
import app.ui.messages.ViewMessenger
import com.priritec.dordenex.ui.fragments.contracts.DordenexFragmentContract
import com.priritec.dordenex.ui.fragments.models.data.DordenexViewState
import detention.contracts.DetentionListPresenterView
import dordenex.DialogLauncher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.pelrevan.android.db.entities.Detention
import uk.co.pelrevan.android.ui.fragments.intents.FragmentIntent

/**
 * The detention list presenter: what the view model loads reaches the view as the list state
 * (through the value delegates), a load error shows its message, and a retry asks the view model
 * again with the presenter's data access id.
 */
@RunWith(RobolectricTestRunner::class)
class DordenexPresenterTest {

    private class ListView : DetentionListPresenterView {
        private val registry = LifecycleRegistry(this).also { it.currentState = Lifecycle.State.RESUMED }
        val states = ArrayList<DordenexViewState>()
        val messages = ArrayList<String>()
        override val lifecycle: Lifecycle get() = registry
        override fun showMessage(message: String) { messages.add(message) }
        override fun attachPresenter(viewState: DordenexViewState) { states.add(viewState) }
        override fun attachListener(mode: DisplayMode) {}
        override fun getController(): ViewMessenger? = null
        override fun getRootView(): View? = null
        override fun showProgress() {}
        override fun hideProgress() {}
        override fun applyConfiguration(newConfiguration: Configuration) {}
        override fun onShow() {}
        override fun onHide() {}
    }

    private class ViewModel : DordenexFragmentContract.ViewModel {
        val result = MutableLiveData<RepositoryResult<List<Detention>>>()
        /**
         * Each retry records the view model's dataAccessId at the moment of the call. That value
         * starts at 0, so a recorded 12 can only have been copied from the presenter.
         */
        val retried = ArrayList<Long>()
        override var dataAccessId: Long = 0L
        override fun initializeRepositories(loader: DialogLauncher) {}
        override val dordenex: LiveData<RepositoryResult<List<Detention>>> get() = result
        override fun retry(showProgress: Boolean) { retried.add(dataAccessId) }
        override fun setAnalytics(handler: ErrorHandler) {}
        override fun getAnalytics(): ErrorHandler? = null
        override fun setBackground(background: BackgroundContext) {}
        override fun getBackground(): BackgroundContext? = null
        override fun fragmentIntent(): LiveData<FragmentIntent> = MutableLiveData()
        override fun sendFragmentIntent(intent: FragmentIntent) {}
    }

    @Test
    fun theLoadedDetentionsReachTheViewAndAnErrorShowsItsMessage() {
        val view = ListView()
        val viewModel = ViewModel()
        val presenter = DordenexPresenterImpl()
        presenter.dataAccessId = 12L
        presenter.attachPresenter(view)
        presenter.showDordenex(viewModel)
        presenter.initialize()

        presenter.retry()
        // Exactly one entry is expected, so attaching the view, showDordenex and initialize must
        // not have triggered a retry.
        assertEquals(listOf(12L), viewModel.retried)

        val detention = Detention(id = 5L, name = "After school", startsAt = 1000L, endsAt = 2000L)
        // The value is set on the main thread, so the view's new state is recorded before the next
        // line reads it.
        viewModel.result.value = RepositoryResult.success(null, listOf(detention))
        val shown = view.states.last()
        assertEquals(listOf(detention), shown.dordenex)
        // After a load the state is not refreshing, and with no mode picked it shows Upcoming.
        assertEquals(false, shown.refreshing)
        assertEquals(DisplayMode.Upcoming, shown.displayMode)

        viewModel.result.value = RepositoryResult.error("detention_list_error", null)
        // The raw error key itself is expected as the only message, which also shows that the
        // success before it added none.
        assertEquals(listOf("detention_list_error"), view.messages)
    }

    /** A picked mode outlives two recreations in a row: saved, restored, saved and restored again. */
    @Test
    fun aPickedDisplayModeSurvivesTwoRecreations() {
        // The first presenter only picks Past and saves it into the bundle.
        val first = Bundle().also { DordenexPresenterImpl().apply { attachListener(DisplayMode.Past) }.saveState(it) }
        // The second presenter only restores and saves, so its bundle must carry the restored mode
        // rather than a default.
        val second = Bundle().also { DordenexPresenterImpl().apply { restoreState(first) }.saveState(it) }
        val view = ListView()
        // publishState sends a state to the view with no view model attached; last() fails if
        // nothing was published.
        DordenexPresenterImpl().apply { restoreState(second); attachPresenter(view); publishState() }
        assertEquals(DisplayMode.Past, view.states.last().displayMode)
    }
}
