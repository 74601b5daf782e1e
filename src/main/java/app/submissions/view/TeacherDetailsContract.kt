package app.submissions.view

import app.state.SessionState
import com.priritec.workset.ui.fragments.contracts.WorksetTeacherDetailsContentFragmentContract
import submissions.SubmissionsContentView
import uk.co.pelrevan.android.db.entities.User

/**
 * The state of the teacher's task details screen: the task it shows, for whom, and the tab shown.
 */
interface TeacherDetailsContract : SessionState {

    override var dataAccessId: Long

    var assignmentType: String

    var assignmentId: Long

    var user: User?

    var isConnected: Boolean

    var isInitialized: Boolean

    fun initialize()

    fun attachView(viewContract: SubmissionsContentView)

    fun setViewModel(viewModelContract: WorksetTeacherDetailsContentFragmentContract.ViewModel)

    fun refresh()

    fun getTabPosition(): Int

    fun setTabPosition(position: Int, notifyView: Boolean)
}
