/*
 * Drives the notice board list. It computes a due-date window, asks the view model to load
 * announcements for it, observes the results and publishes an AnnouncementsState to the view.
 * Changes to the display mode and the announcements go through observable delegates that raise
 * pendingRefresh and copy non-null values into non-null backing state; publishState reports that
 * flag as visible and then clears it. setListener and showBoard must both come before initialize,
 * because the single lazy registration skips when no view is set.
 */
package noticeboard2

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import app.announcements.model.AnnouncementsState
import app.announcements.model.DisplayMode
import errors.ErrorMapper
import app.format.DateFormats
import app.noticeboard.ui.NoticeBoardPresenterContract
import app.noticeboard.ui.NoticeBoardView
import app.repository3.RepositoryResult.Status
import app.state.InitialValueDelegate
import com.priritec.noticeboard.ui.fragments.contracts.NoticeBoardFragmentContract
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

class NoticeBoardPresenter : NoticeBoardPresenterContract {
    override var dataAccessId = 0L
    private var startDueMillis = 0L
    private var endDueMillis = 0L
    private var viewContract: NoticeBoardView? = null
    private var viewModelContract: NoticeBoardFragmentContract.ViewModel? = null
    /**
     * Evaluated once on the first initialize; later calls do not register again.
     */
    private val refreshLazy by lazy {
        observeAnnouncements()
    }
    private var pendingRefresh = false
    private var connected = true

    //central state of data
    var isRefreshing:Boolean by InitialValueDelegate(false);

    private var displayModeState: DisplayMode by InitialValueDelegate(DisplayMode.ThisWeek)
    /**
     * Every assignment raises pendingRefresh, even a null one, but null keeps the previous mode in
     * displayModeState.
     */
    var displayMode:DisplayMode? by Delegates.observable<DisplayMode?>(null) { _, _, value ->
        pendingRefresh =true
        value?.let { displayModeState = it }
    }


    private var announcementsState:List<AnnouncementEvent> by InitialValueDelegate(emptyList())
    /**
     * Same rule as displayMode: a null list still raises pendingRefresh while announcementsState
     * keeps its previous contents.
     */
    private var announcements:List<AnnouncementEvent>?  by Delegates.observable<List<AnnouncementEvent>?>(null) { _, _, value ->
        pendingRefresh =true
        value?.let { announcementsState = it }
    }


    /**
     * The display mode is restored through showNotice, so pendingRefresh is raised and the next
     * publish marks the state visible.
     */
    override fun restoreState(bundle: Bundle?) {
        bundle?.let {
            dataAccessId = it.getLong("dataAccessId")
            connected = it.getBoolean("connected")

            startDueMillis = it.getLong("startDueMillis")
            endDueMillis = it.getLong("endDueMillis")
            isRefreshing =it.getBoolean("refreshing")


            @Suppress("DEPRECATION")
            val displayMode: DisplayMode? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable("displayMode", DisplayMode::class.java)
                } else {
                    it.getParcelable<Parcelable>("displayMode") as? DisplayMode
                }

            displayMode?.let {
                showNotice(it)
            }

        }
    }

    override fun showBoard(
        viewModelContract: NoticeBoardFragmentContract.ViewModel
    ) {
        this.viewModelContract = viewModelContract
    }

    /**
     * Builds the load window from three [start, end] pairs. The start is the smaller of the week's
     * and today's index 0, and the end is the larger of the week's index 1 and the index 1 of the
     * day exactly seven days ahead.
     */
    override fun hideProgress() {
        val t = System.currentTimeMillis()
        val week    = LongArray(2)
        val today   = LongArray(2)
        val nextMon = LongArray(2)
        val formats = DateFormats.formats
        formats.fillWeekBounds(t, week)
        formats.fillDayBounds(t, today)
        // same time one week later
        formats.fillDayBounds(t + 604800000L, nextMon)

        setStartDueMillis(min(week[0], today[0]))
        setEndDueMillis  (max(week[1], nextMon[1]))
    }

    override fun isConnected(): Boolean {
        return connected
    }

    /**
     * Retry the request
     */
    override fun retry() {
        // timestamp is the window start and noticeId the window end, and both are passed to the
        // view model together with dataAccessId.
        viewModelContract?.dataAccessId = dataAccessId
        viewModelContract?.retry(
            timestamp,
            noticeId,
            dataAccessId,
            false
        )
    }

    override fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    override fun saveState(outState: Bundle) {
            outState.putLong("dataAccessId", dataAccessId)
            outState.putBoolean("connected", isConnected())
            // timestamp and noticeId read startDueMillis and endDueMillis, so these keys hold the
            // window that restoreState reads back.
            outState.putLong("startDueMillis", timestamp)
            outState.putLong("endDueMillis", noticeId)
            outState.putBoolean("refreshing", isRefreshing)
            outState.putParcelable("displayMode", displayMode)
    }

    override fun showNotice(displayMode: DisplayMode) {
        this.displayMode = displayMode
    }

    override fun initialize() {
        refreshLazy
    }

    /**
     * Exposes the window end, while timestamp below exposes the window start.
     */
    override val noticeId: Long
        get() = endDueMillis

    override val timestamp: Long
        get() = startDueMillis


    override fun setListener(viewContract: NoticeBoardView) {
        this.viewContract = viewContract
    }

    /**
     * visible reports whether the mode or the list changed since the last publish, and dismissed
     * carries the current refresh flag.
     */
    override fun publishState() {
        val state = AnnouncementsState(
            announcements = announcementsState,
            visible = pendingRefresh,
            displayMode = displayModeState,
            dismissed =  isRefreshing
        )
        // Cleared only after the state is built, so a later publish reports no change unless a
        // delegate fires again.
        if (pendingRefresh ==true)
            pendingRefresh =false

        viewContract?.showList(state)


    }


    fun setEndDueMillis(endDueMillis: Long) {
        this.endDueMillis = endDueMillis
    }

    fun setStartDueMillis(startDueMillis: Long) {
        this.startDueMillis = startDueMillis
    }


    private fun observeAnnouncements() {
        // Without a view there is no lifecycle owner, and observation is skipped.
        val localViewContract = viewContract ?: return
        viewModelContract?.announcementEvents?.observe(localViewContract,) {
            // true only while LOADING, and false for every other status.
            isRefreshing = it.status == Status.LOADING
            when(it.status) {
                Status.ERROR->
                {
                    // A null result code becomes an empty string before ErrorMapper turns it into
                    // a message.
                    val error =  it.resultCode?: ""
                    localViewContract.showMessage(ErrorMapper.toMessage(error))
                }
                Status.SUCCESS->{
                    val announcementItems: List<AnnouncementEvent>? =it.data
                    // A success with null data keeps the current list and does not raise
                    // pendingRefresh.
                    if(announcementItems !=null)
                    {
                        announcements = announcementItems
                    }

                }
                else->{

                }
            }
        }
    }
}
