package app.submissions.view

import android.os.Bundle
import app.state.SessionState
import com.priritec.workset.ui.fragments.contracts.WorksetDetailsContentFragmentContract
import uk.co.pelrevan.android.db.entities.User

/**
 * The state of a task's details screen (the tabs of details, submissions and discussion): the ids
 * it was opened with, the signed-in user, whether it is loading, and the selected tab, which it hands
 * to its [FragmentHost] view. Its fragment names it WorksetDetailsContentState and its view
 * WorksetDetailsContentPresenter.
 */
interface DetailsState : SessionState {

    override var dataAccessId: Long

    /** The task's assignment id; null when there is none. */
    var id: Long?

    /** The to-do item's id. */
    var todoId: Long

    /** The task's assignment type. */
    var title: String

    /** Whether the task was opened as completed. */
    var isCompleted: Boolean

    var isLoading: Boolean

    var isConnected: Boolean

    /** The selected tab. */
    val position: Int

    override fun restoreState(savedInstanceState: Bundle?)

    override fun saveState(outState: Bundle)

    fun attachView(viewContract: FragmentHost)

    fun bindViewModel(viewModelContract: WorksetDetailsContentFragmentContract.ViewModel)

    fun onResume()

    fun setUser(user: User?)

    fun reload()

    /** Selects a tab; with notify the view is told as well. */
    fun setProgress(position: Int, notify: Boolean)
}
