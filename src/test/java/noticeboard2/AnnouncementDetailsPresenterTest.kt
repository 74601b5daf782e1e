/*
 * Tests NoticeBoardPresenter and AnnouncementDetailsPresenter with hand-written views and view
 * models. The views record what they are shown, and the view models record what they are asked
 * for. Each view model exposes MutableLiveData that the test sets directly. Each view's lifecycle
 * is RESUMED from construction, so a value set after initialize reaches the presenter and then the
 * view straight away. The board test checks the window and id passed to retry, then a success and
 * an error. The details test checks the bound notice and the attachment ids parsed from its raw
 * data.
 */
package noticeboard2

import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics3.ErrorHandler
import app.announcements.model.AnnouncementItem
import app.announcements.model.AnnouncementsState
import app.announcements.model.DisplayMode
import app.base.ContentViewProvider
import app.component.BackgroundContext
import app.noticeboard.ui.NoticeBoardView
import app.noticeboard.ui.NoticeDetailsView
import app.repository2.SessionLoader
import app.repository3.GradeRepository
import app.repository3.RepositoryResult
import app.ui.messages.ViewMessenger
import com.priritec.noticeboard.ui.fragments.contracts.NoticeBoardDetailsFragmentContract
import com.priritec.noticeboard.ui.fragments.contracts.NoticeBoardFragmentContract
import errors.ErrorMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.ui.fragments.intents.FragmentIntent
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel

/**
 * The notice board presenters: the board asks for this week's window and shows the notices its
 * view model loads (an error as its message); the details presenter shows the loaded notice and
 * asks for its attachments.
 */
@RunWith(RobolectricTestRunner::class)
class AnnouncementDetailsPresenterTest {

    /**
     * This base class gives both recording views one RESUMED lifecycle and a shared `messages`
     * list. All other view methods are no-ops.
     */
    private abstract class ScreenView : ContentViewProvider {
        /**
         * The registry is created already RESUMED, so observers the presenter registers with this
         * owner are active immediately.
         */
        private val registry = LifecycleRegistry(this).also { it.currentState = Lifecycle.State.RESUMED }
        val messages = ArrayList<String>()
        override val lifecycle: Lifecycle get() = registry
        override fun getController(): ViewMessenger? = null
        override fun getRootView(): View? = null
        override fun showProgress() {}
        override fun hideProgress() {}
        override fun applyConfiguration(newConfiguration: Configuration) {}
        override fun onShow() {}
        override fun onHide() {}
    }

    private class BoardView : ScreenView(), NoticeBoardView {
        val states = ArrayList<AnnouncementsState>()
        override fun showList(announcementsState: AnnouncementsState) { states.add(announcementsState) }
        override fun showNotices(displayMode: DisplayMode) {}
        override fun showMessage(message: String) { messages.add(message) }
    }

    private class DetailsView : ScreenView(), NoticeDetailsView {
        val items = ArrayList<AnnouncementItem>()
        override fun bindItem(item: AnnouncementItem) { items.add(item) }
        override fun showMessage(message: String) { messages.add(message) }
    }

    /**
     * FragmentViewModel members the presenters do not exercise here return null, do nothing or
     * keep a plain field.
     */
    private abstract class BaseViewModel : FragmentViewModel {
        override var dataAccessId: Long = 0L
        override fun setAnalytics(handler: ErrorHandler) {}
        override fun getAnalytics(): ErrorHandler? = null
        override fun setBackground(background: BackgroundContext) {}
        override fun getBackground(): BackgroundContext? = null
        override fun fragmentIntent(): LiveData<FragmentIntent> = MutableLiveData()
        override fun sendFragmentIntent(intent: FragmentIntent) {}
    }

    private class BoardViewModel : BaseViewModel(), NoticeBoardFragmentContract.ViewModel {
        val events = MutableLiveData<RepositoryResult<List<AnnouncementEvent>>>()
        /**
         * Each entry is startDate, endDate and pageStart from one retry call, with a null
         * pageStart recorded as -1.
         */
        val asked = ArrayList<LongArray>()
        override fun getAnnouncementEvents(): LiveData<RepositoryResult<List<AnnouncementEvent>>> = events
        override fun initializeRepositories(sessionLoader: SessionLoader) {}
        override fun retry(startDate: Long, endDate: Long, pageStart: Long?, hasChanged: Boolean) {
            asked.add(longArrayOf(startDate, endDate, pageStart ?: -1L))
        }
    }

    private class DetailsViewModel : BaseViewModel(), NoticeBoardDetailsFragmentContract.ViewModel {
        val event = MutableLiveData<RepositoryResult<AnnouncementEvent>>()
        val files = MutableLiveData<RepositoryResult<List<Attachment>>>()
        /**
         * Each entry is the id list from one retryAttachments call.
         */
        val askedFiles = ArrayList<List<Long>>()
        override fun getAnnouncementEvent(): LiveData<RepositoryResult<AnnouncementEvent>> = event
        override fun initializeRepositories(sessionLoader: SessionLoader, schoolsRepository: GradeRepository) {}
        override fun getAttachments(): LiveData<RepositoryResult<List<Attachment>>> = files
        override fun retry(id: Long, force: Boolean) {}
        override fun retryAttachments(announcementId: String, ids: List<Long>, force: Boolean) { askedFiles.add(ids) }
    }

    @Test
    fun theBoardAsksForThisWeekAndShowsTheLoadedNotices() {
        val view = BoardView()
        val viewModel = BoardViewModel()
        // Setup order: the data access id, then the view model, then the listener, and initialize
        // last, after both are in place.
        val presenter = NoticeBoardPresenter()
        presenter.dataAccessId = 4L
        presenter.hideProgress()
        presenter.showBoard(viewModel)
        presenter.setListener(view)
        presenter.initialize()

        // retry on the presenter turns into exactly one view model retry, which `single` checks.
        presenter.retry()
        // The third recorded value is the pageStart argument. The test expects it to carry the
        // presenter's data access id of 4.
        val (start, end, accessId) = viewModel.asked.single().toList()
        val now = System.currentTimeMillis()
        // The window must contain the current time. Only containment is checked, not the exact
        // week bounds.
        assertTrue(start <= now && now <= end)
        assertEquals(4L, accessId)

        val notice = AnnouncementEvent(id = 9L, title = "Sports day", eventOn = now)
        // A null result code is allowed on success; the notice list is passed to the view
        // unchanged.
        viewModel.events.value = RepositoryResult.success(null, listOf(notice))
        val shown = view.states.last()
        assertEquals(listOf(notice), shown.announcements)
        // The state comes out in ThisWeek mode, matching the window the board asked for.
        assertEquals(DisplayMode.ThisWeek, shown.displayMode)

        viewModel.events.value = RepositoryResult.error("announcement_list", null)
        // The error's result code is turned into text through ErrorMapper and sent to showMessage.
        // The error adds no state.
        assertEquals(listOf(ErrorMapper.toMessage("announcement_list")), view.messages)
    }

    @Test
    fun theDetailsShowTheLoadedNoticeAndAskForItsAttachments() {
        val view = DetailsView()
        val viewModel = DetailsViewModel()
        val presenter = AnnouncementDetailsPresenter()
        // Here the view model is given before the view is attached, the reverse of the board
        // test's order.
        presenter.showDetails(viewModel)
        presenter.attachView(view)
        presenter.initialize()

        // attachmentIdsRawData holds the ids as a JSON-style array string, which the presenter
        // must parse into 31 and 32.
        val notice = AnnouncementEvent(id = 9L, title = "Sports day", attachmentIdsRawData = "[31,32]")
        viewModel.event.value = RepositoryResult.success(null, notice)
        assertEquals(notice, view.items.last().event)
        // One notice gives exactly one attachment request, with the ids in their raw order.
        assertEquals(listOf(listOf(31L, 32L)), viewModel.askedFiles)
    }
}
