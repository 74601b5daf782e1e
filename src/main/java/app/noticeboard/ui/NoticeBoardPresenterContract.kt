package app.noticeboard.ui

import app.announcements.model.DisplayMode
import app.state.ConnectionSource
import com.priritec.noticeboard.ui.fragments.contracts.NoticeBoardFragmentContract

/**
 * The notice board presenter as the presenter class implements it: the members of
 * [NoticeBoardPresenter], with the due window's start ([timestamp]) and end ([noticeId]) read as
 * properties.
 */
interface NoticeBoardPresenterContract : ConnectionSource {

    fun showBoard(viewModelContract: NoticeBoardFragmentContract.ViewModel)

    /** Sets the due window around today and this week. */
    fun hideProgress()

    fun showNotice(displayMode: DisplayMode)

    /** Sets the board view that receives the presenter's output. */
    fun setListener(viewContract: NoticeBoardView)

    val timestamp: Long

    val noticeId: Long
}
