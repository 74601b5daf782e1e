/*
 * Presents one announcement and its attachments. The fragment supplies a view through attachView
 * and a view model through showDetails, and initialize then subscribes to the view model's
 * announcement and attachment results. The latest values are kept in delegated properties, and
 * publishState bundles them into an AnnouncementItem for the view. A successful announcement load
 * triggers the attachment request, and saveState and restoreState carry the state across
 * recreation under matching bundle keys.
 */
package noticeboard2

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import app.announcements.model.AnnouncementItem
import app.noticeboard.ui.NoticeDetailsPresenter
import app.noticeboard.ui.NoticeDetailsView
import app.repository3.RepositoryResult.Status
import app.state.InitialValueDelegate
import app.state.ValueDelegate
import com.priritec.noticeboard.ui.fragments.contracts.NoticeBoardDetailsFragmentContract
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.db.entities.Attachment

class AnnouncementDetailsPresenter : NoticeDetailsPresenter {
    override var dataAccessId = 0L
    private var announcementId = 0L
    private var viewContract: NoticeDetailsView? = null
    private var viewModelContract: NoticeBoardDetailsFragmentContract.ViewModel? = null
    private var connected = true

    //central state of data
    var isRefreshing: Boolean by InitialValueDelegate(false);


    private var announcementEvent: AnnouncementEvent? by ValueDelegate()

    private var attachments: List<Attachment>? by ValueDelegate()

    /**
     * Reading this runs both registrations exactly once, and later reads do nothing. If the first
     * read happens before a view is attached, the observers stay unregistered.
     */
    private val lazyInit by lazy {
        startObservingEvent()
        startObservingAttachments()
    }


    /**
     * A null bundle keeps every default. Otherwise the keys written by saveState are read back,
     * using the typed getParcelable overloads on API 33 and above and the deprecated untyped ones
     * on older versions.
     */
    override fun restoreState(bundle: Bundle?) {
        bundle?.let {
            dataAccessId = it.getLong("dataAccessId")
            isRefreshing = it.getBoolean("refreshing")
            @Suppress("DEPRECATION")
            val ev =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable("announcement", AnnouncementEvent::class.java)
                } else {
                    // as? yields null instead of throwing when the stored parcelable is of another
                    // type.
                    it.getParcelable<Parcelable>("announcement") as? AnnouncementEvent
                }

            val data: List<Attachment>? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableArrayList("attachments", Attachment::class.java)
                } else {
                    it.getParcelableArrayList("attachments")
                }
            announcementEvent = ev
            attachments = data
        }
    }

    override fun showDetails(
        viewModelContract: NoticeBoardDetailsFragmentContract.ViewModel)
    {
        this.viewModelContract = viewModelContract
    }


    override fun isConnected(): Boolean {
        return connected
    }

    override fun setNoticeId(announcementId: Long) {
        this.announcementId = announcementId
    }

    /**
     * Retry the request
     */
    override fun retry() {
        // The view model gets the current dataAccessId before the retry call, so a value restored
        // from the bundle is used by the new request.
        viewModelContract?.dataAccessId = dataAccessId
        viewModelContract?.retry(
            getNoticeId(),
            false,
        )
    }

    override fun saveState(outState: Bundle) {
        // putParcelableArrayList needs an ArrayList, so the list is copied into one; a null list
        // stays null.
        val list: ArrayList<Attachment>? = attachments?.let { ArrayList(it) }
        outState.putLong("dataAccessId", dataAccessId)
        outState.putBoolean("refreshing", isRefreshing)

        outState.putParcelable("announcement", this.announcementEvent)
        outState.putParcelableArrayList("attachments", list)
    }


    override fun initialize() {
        // Only touches the lazy value, so calling initialize again has no further effect.
        lazyInit
    }

    override fun attachView(viewContract:NoticeDetailsView) {
        this.viewContract = viewContract
    }

    fun getNoticeId(): Long {
        return announcementId
    }


    override fun publishState() {
        // Built from whatever values are stored at call time; the view sees changes only when a
        // caller invokes this.
        val item = AnnouncementItem( this.announcementEvent,this.attachments, this.isRefreshing)
        viewContract?.bindItem(item)
    }



    private fun startObservingEvent() {
        // Observation needs the view as lifecycle owner, so with no view attached nothing is
        // registered.
        val localViewContract = viewContract ?: return
        viewModelContract?.announcementEvent?.observe(localViewContract,) {
            // Every emission updates the refresh flag: it is true only while LOADING, and false on
            // success, error or any other status.
            isRefreshing = it.status == Status.LOADING
            when(it.status) {
                Status.ERROR->
                {
                    // A null result code is shown as an empty message.
                    localViewContract.showMessage(it.resultCode ?: "")
                }
                Status.SUCCESS->{
                    val data  = it.data
                    // A success with null data is ignored and keeps the previous announcement.
                    if(data!=null)
                    {
                        this.announcementEvent =data
                        val attchmentIds = data.attachmentIds
                        // Attachments are requested only when the announcement lists some IDs, and
                        // the forced flag of this result is passed on; their results arrive
                        // through startObservingAttachments.
                        if(attchmentIds.isNotEmpty())
                        {
                            viewModelContract?.retryAttachments("regular", attchmentIds, it.isForced)
                        }
                    }

                }
                Status.LOADING->{

                }
                else->{

                }
            }
        }
    }

    private fun startObservingAttachments() {
        // Same pattern as startObservingEvent, applied to the attachment list.
        val localViewContract = viewContract ?: return
        viewModelContract?.attachments?.observe(localViewContract,) {
            isRefreshing = it.status == Status.LOADING
            when(it.status) {
                Status.ERROR->
                {
                    localViewContract.showMessage(it.resultCode ?: "")
                }
                Status.SUCCESS->{
                    val data  = it.data
                    if(data!=null)
                    {
                        // A success with null data leaves the previous attachment list in place.
                        this.attachments =data
                    }

                }
                Status.LOADING->{

                }
                else->{

                }
            }
        }
    }
}
