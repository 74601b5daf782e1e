/*
 * Holds the state of a teacher-details screen (selected tab, assignment type and id, data access
 * id, user and two flags) and writes it to and reads it back from a Bundle under fixed keys. The
 * attached view receives only tab positions, either through setTabPosition with notifyView set or
 * through refresh, which re-sends the stored tab.
 */
package app.fragments.state

import android.os.Bundle
import app.state.BaseStatefulPresenter
import submissions.SubmissionsContentView as SearchQueryListener
import app.submissions.view.TeacherDetailsContract
import com.priritec.workset.ui.fragments.contracts.WorksetTeacherDetailsContentFragmentContract
import uk.co.pelrevan.android.db.entities.User

class TeacherDetailsPresenter : BaseStatefulPresenter(), TeacherDetailsContract {

    private var viewContract: SearchQueryListener? = null
    private var viewModel: WorksetTeacherDetailsContentFragmentContract.ViewModel? = null
    private var tabPosition: Int = 0
    override var assignmentType: String = ""
        set(value) {
            field = value
        }
    override var user: User? = null

    override var assignmentId: Long = 0L
        set(value) {
            field = value
        }

    override var dataAccessId: Long = 0L
        set(value) {
            field = value
        }

    override var isConnected: Boolean = true

    override var isInitialized: Boolean = false


    override fun initialize() {

    }

    override fun attachView(viewContract: SearchQueryListener) {
        this.viewContract = viewContract
    }

    /**
     * Every key written here must match the one read in restoreState; the user is stored under the
     * User class name rather than a literal key.
     */
    override fun saveState(outState: Bundle) {
        outState.putLong("dataAccessId", dataAccessId)
        outState.putBoolean("initialized", isInitialized)
        outState.putBoolean("connected", isConnected)
        outState.putInt("tabPosition", getTabPosition())
        outState.putString("assignmentType", assignmentType)
        outState.putLong("assignmentId", assignmentId)
        outState.putParcelable(
            User::class.java.name,
            user
        )
    }

    /**
     * A null bundle leaves every field untouched. A missing key yields the Bundle defaults of 0 or
     * false, so isConnected becomes false, while assignmentType falls back to "" through the elvis
     * operator.
     */
    override fun restoreState(bundle: Bundle?) {
        bundle?.let {
            dataAccessId = it.getLong("dataAccessId")
            isInitialized = it.getBoolean("initialized")
            isConnected = it.getBoolean("connected")
            // Assigns the field directly, so restoring does not push the tab to the view; refresh
            // does that.
            tabPosition = it.getInt("tabPosition")
            assignmentType = it.getString("assignmentType") ?: ""
            assignmentId = it.getLong("assignmentId")
            user = it.getParcelable(User::class.java.name)
        }
    }

    override fun setViewModel(viewModelContract: WorksetTeacherDetailsContentFragmentContract.ViewModel) {
        viewModel = viewModelContract
    }

    /**
     * Re-sends the stored tab, so with tabPosition 2 the view gets setPosition(2); with no view
     * attached nothing is sent.
     */
    override fun refresh() {
        setTabPosition(getTabPosition(), true)
    }


    override fun getTabPosition(): Int = tabPosition

    /**
     * The position is always stored; the view is told only when notifyView is true and a view is
     * attached.
     */
    override fun setTabPosition(position: Int, notifyView: Boolean) {
        this.tabPosition = position
        if (notifyView) {
            viewContract?.setPosition(position)
        }
    }


}
