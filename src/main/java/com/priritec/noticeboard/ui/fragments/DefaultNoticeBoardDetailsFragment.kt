/*
 * Hosts the notice board details screen as a fragment that links an AnnouncementDetailsPresenter
 * to its layout and to a view model. onCreate copies the arguments into the events repository only
 * on a fresh start. It then restores saved state, fetches the view model and gives it announcement
 * and attachment repositories. onCreateView builds and attaches the layout and onViewCreated
 * initializes the events repository. The events repository saves state in onSaveInstanceState and
 * retries on every onStart.
 */
package com.priritec.noticeboard.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.noticeboard.ui.fragments.contracts.NoticeBoardDetailsFragmentContract
import com.priritec.noticeboard.ui.fragments.viewModels.DefaultNoticeBoardDetailsFragmentViewModel
import announcements.AnnouncementView as NoticeBoardDetailsLayout
import app.navigation2.AnnouncementArgs
import noticeboard.NoticeBoardDetailsView as NoticeBoardDetailsFragment
import app.noticeboard.ui.NoticeDetailsPresenter
import app.noticeboard.ui.NoticeDetailsView
import noticeboard2.AnnouncementDetailsPresenter
import app.repository2.AnnouncementRepository
import app.repository3.AttachmentRepository2 as AttachmentRepository
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultNoticeBoardDetailsFragment : BaseAppFragment(), NoticeBoardDetailsFragment {

    /**
     * Null until createView runs, and getReasonsRepository returns it as is, so callers must allow
     * for null before the view exists.
     */
    private var layoutHolder: NoticeDetailsView? = null

    override fun getReasonsRepository(): NoticeDetailsView? = layoutHolder

    /**
     * Parses the arguments bundle again on every read and yields null when the fragment has no
     * arguments.
     */
    val detailsArgs: AnnouncementArgs? get() = arguments?.let { AnnouncementArgs.fromBundle(it) }

    /**
     * Set by initViewModel during onCreate; reading it through getDiscussionViewModel before then
     * throws, because it is lateinit.
     */
    private lateinit var viewModel: NoticeBoardDetailsFragmentContract.ViewModel

    private val presenter: NoticeDetailsPresenter = AnnouncementDetailsPresenter()

    override fun getEventsRepository(): NoticeDetailsPresenter = presenter

    fun setLayoutHolder(layoutHolder: NoticeDetailsView?) {
        this.layoutHolder = layoutHolder
    }


    fun setViewModel(viewModel: NoticeBoardDetailsFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    override fun getDiscussionViewModel() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read only on a fresh start. On recreation the data access id comes from
        // what restoreState leaves in the events repository, and it has to be in place before
        // initViewModel builds the key.
        savedInstanceState ?: loadArguments()
        restoreState(savedInstanceState)
        initViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyViewCreated()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = createView(inflater, container)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        eventsRepository.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        eventsRepository.retry()
    }

    // The view model is keyed per data access id so each account keeps its own instance
    private fun initViewModel() {
        // Example: with a data access id of 42, the key is the contract ViewModel class name
        // followed by ":42".
        viewModel = ViewModelProvider(this, FragmentViewModelFactory(appContainer))
            .get(
                (NoticeBoardDetailsFragmentContract.ViewModel::class.java.name + ":${eventsRepository.dataAccessId}"),
                DefaultNoticeBoardDetailsFragmentViewModel::class.java
            )
            .apply {
                initializeRepositories(
                    announcementEventsRepository = AnnouncementRepository(appContainer),
                    attachmentsRepository = AttachmentRepository(appContainer)
                )
                // This block runs on every onCreate, even when ViewModelProvider returns an
                // existing instance, so initializeRepositories is called again each time.
                eventsRepository.showDetails(this)
            }
    }

    private fun loadArguments() {
        detailsArgs?.run {
            eventsRepository.dataAccessId = dataAccessId
            eventsRepository.setNoticeId(announcementEvent.id)
        }
    }

    private fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val layout = NoticeBoardDetailsLayout(this, inflater, container)
        layout.initialize()
        // Attached here, before onViewCreated triggers initialize, since onCreateView always runs
        // first.
        eventsRepository.attachView(layout)
        setLayoutHolder(layout)
        return layout.getRootView()
    }

    private fun notifyViewCreated() {
        eventsRepository.initialize()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }
}
