/*
 * Shows one Content item passed in the host activity's intent extras and reports its download
 * progress. A ContentViewState holds the dataAccessId, content, print mode, uri and download
 * error, and is wired at construction to a SharePresenter that serves as the progress controller.
 * Extras are read in onActivityCreated, and saved state is restored after them. The onSpec
 * callbacks turn download events into progress updates and, on completion, into a uri or an error.
 * The print menu item calls the presenter and is hidden in print mode.
 */
package com.priritec.misc.ui.fragments

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.analytics3.ErrorHandler
import attachments.AttachmentViewerLabel
import content.ContentView
import content.DefaultContentView
import app.content.state.ContentViewContract
import app.content.state.ContentViewState
import app.navigation4.StringIds
import app.download2.ContentSpec
import app.base2.SchoolView as AppCallbacks
import miscres.MiscIds
import miscres.MiscMenus
import app.report.ReportSource
import app.sharing.ProgressController
import app.sharing.SharePresenter
import uk.co.pelrevan.android.models.Content
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment

class DefaultViewContentFragment : BaseAppFragment(), ReportSource {
    private var contentView: ContentView? = null
    private var analytics: ErrorHandler? = null
    private val eventsRepository: ContentViewContract = ContentViewState()
    /**
     * Built with this fragment and registered as the state's listener in init below, before any
     * lifecycle callback runs.
     */
    val progress: ProgressController = SharePresenter(this)

    init {
        this.eventsRepository.setListener(progress)
    }

    override fun getEventsRepository(): ContentViewContract = eventsRepository

    override fun getReasonsRepository(): ContentView? {
        return this.contentView
    }

    private fun registerCallbacks() {
        val listener: AppCallbacks? = getHostCallbacks()
        // Stays null when the host callbacks, background or analytics are missing; onStart then
        // skips the label call.
        this.analytics = listener?.background?.analytics
        val bundle: Bundle? = getHostActivity()?.intent?.extras
        if (bundle != null) {
            // getLong gives 0 when the key is absent.
            eventsRepository.dataAccessId = bundle.getLong("dataAccessId")
            // The key is the Content class name. From API 33 (TIRAMISU) the typed overload is
            // used; older versions use the untyped one with a safe cast, so an object of another
            // type becomes null content.
            eventsRepository.setContent(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) bundle.getParcelable(Content::class.java.name, Content::class.java) else bundle.getParcelable<Parcelable>(Content::class.java.name) as? Content)
            // printMode reads as false when the extra is absent.
            eventsRepository.setPrintMode(bundle.getBoolean("printMode"))
        }
    }

    private fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val contentView: DefaultContentView = DefaultContentView(this, inflater, container)
        contentView.initViews()
        // Stored so that getReasonsRepository returns this view.
        setContentView(contentView)
        return contentView.getRoot()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        this.eventsRepository.restoreState(savedInstanceState)
    }

    override fun onSpecUpdated(spec: ContentSpec, progress: Int, amount: Int, total: Int) {
        super.onSpecUpdated(spec, progress, amount, total)
        // The shown progress is progress plus amount against total: for example, progress 40,
        // amount 10 and total 100 report 50 of 100.
        this.progress.updateProgress(progress + amount, total)
    }

    fun setContent(content: Content?) {
        eventsRepository.setContent(content)
    }

    fun setContentView(contentView: ContentView?) {
        this.contentView = contentView
    }

    override fun onSpecChanged(spec: ContentSpec, total: Int) {
        super.onSpecChanged(spec, total)
        // A changed spec restarts the bar at 0 of the new total.
        progress.updateProgress(0, total)
    }

    override fun onSpecToggled(spec: ContentSpec, available: Boolean) {
        super.onSpecToggled(spec, available)
        // The bar is set full (1 of 1) whatever the outcome, before the result url is checked.
        progress.updateProgress(1, 1)
        val resultUrl: String? = spec.resultUrl
        // A null resultUrl stores the downloadFailed text as the error and leads to a null uri
        // being set.
        val uri: Uri? = if (resultUrl != null) Uri.parse(resultUrl) else {
            this.eventsRepository.setDownloadError(getString(StringIds.downloadFailed))
            null
        }
        eventsRepository.setUri(uri)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerCallbacks()
        restoreState(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(MiscMenus.menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createContentView(inflater, container)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MiscIds.print){
           progress.print()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item: MenuItem? = menu.findItem(MiscIds.print)
        // The print item stays hidden while the state is already in print mode.
        item?.isVisible = !eventsRepository.isPrintMode()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // State is written after super, into the same bundle that restoreState later reads.
        this.eventsRepository.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Progress reporting is enabled only between onStart and onStop.
        progress.setEnabled(true)
        this.analytics?.isHandled(AttachmentViewerLabel())
        // The active flag is consumed once: the stored content is re-applied and the flag cleared,
        // so later starts do not apply it again.
        if (isActive()) {
            setContent(eventsRepository.getContent())
            setActive(false)
        }
    }

    override fun onStop() {
        progress.setEnabled(false)
        super.onStop()
    }
}
