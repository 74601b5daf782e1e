package app.fragments.state

import android.os.Bundle
import uk.co.pelrevan.android.db.entities.User
import app.state.BaseStatefulPresenter
import app.submissions.view.DetailsState
import app.submissions.view.FragmentHost
import com.priritec.workset.ui.fragments.contracts.WorksetDetailsContentFragmentContract

class WorksetDetailsState: BaseStatefulPresenter(), DetailsState {

    private var viewContract: FragmentHost? = null
    private var viewModel: WorksetDetailsContentFragmentContract.ViewModel? = null

    private var initialized: Boolean = false
    private var completed: Boolean = false
    private var connected: Boolean = true

    private var accessId: Long = 0
    /**
     * Nullable unlike the other ids, so an absent assignment survives a save and restore as null
     * rather than 0.
     */
    private var assignmentId: Long? = null
    private var todoItemId: Long = 0
    var submissionId: Long = 0
    private var tabPosition: Int = 0

    /**
     * Backs title; when no title was saved, restoreState stores an empty string instead of null.
     */
    private var assignmentType: String = ""
    private var user: User? = null

    override fun restoreState(savedInstanceState: Bundle?) {

        savedInstanceState?.also {
            // Keys absent from a non-null bundle read as 0 or false, so a partly filled bundle
            // resets those fields instead of keeping their current values.
            dataAccessId = savedInstanceState.getLong(ACCESS_ID_TAG)
            isLoading = savedInstanceState.getBoolean(INITIALIZED_TAG)
            isConnected = savedInstanceState.getBoolean(CONNECTED_TAG)
            tabPosition = savedInstanceState.getInt(POSITION_TAG)
            title = savedInstanceState.getString(TITLE_TAG) ?: ""
            // containsKey is checked because getLong would turn a missing id into 0; saveState
            // omits the key when id is null, so null round-trips as null.
            id = if(savedInstanceState.containsKey(ASSIGNMENT_ID_TAG)) savedInstanceState.getLong(ASSIGNMENT_ID_TAG) else null
            todoId = savedInstanceState.getLong(TODO_ID_TAG)
            submissionId = savedInstanceState.getLong(SUBMISSION_ID_TAG)
            // Read under the User class name, the same key saveState writes; a missing entry gives
            // null.
            user = savedInstanceState.getParcelable(User::class.java.name)
            isCompleted = savedInstanceState.getBoolean(COMPLETED_TAG)
        }
    }

    override fun saveState(outState: Bundle) {
        outState.putLong(ACCESS_ID_TAG, dataAccessId)
        outState.putBoolean(INITIALIZED_TAG, isLoading)
        outState.putBoolean(CONNECTED_TAG, isConnected)
        outState.putInt(POSITION_TAG, tabPosition)
        outState.putString(TITLE_TAG, title)
        // Writing nothing for a null id is what lets restoreState tell null apart from 0.
        id?.let { outState.putLong(ASSIGNMENT_ID_TAG, it) }
        outState.putLong(TODO_ID_TAG, todoId)
        outState.putLong(SUBMISSION_ID_TAG, submissionId)
        outState.putBoolean(COMPLETED_TAG, isCompleted)
        outState.putParcelable(User::class.java.name, user)
    }

    override fun attachView(viewContract: FragmentHost) {
        this.viewContract = viewContract
    }

    override fun bindViewModel(viewModelContract: WorksetDetailsContentFragmentContract.ViewModel) {
        this.viewModel = viewModelContract
    }

    override fun onResume() {
    }

    override var isConnected: Boolean
        get() = connected
        set(value){ connected = value }

    override var isLoading: Boolean
        get() = initialized
        set(value){ initialized = value }

    override var isCompleted: Boolean
        get() = completed
        set(value){ completed = value }

    override var dataAccessId: Long
        get() = accessId
        set(value){ accessId = value }

    override var todoId: Long
        get() = todoItemId
        set(value){ todoItemId = value }

    /**
     * Read-only here; callers change the tab through setProgress.
     */
    override val position: Int
        get() = tabPosition

    override var title: String
        get() = assignmentType
        set(value){ assignmentType = value }

    override var id: Long?
        get() = assignmentId
        set(value){ assignmentId = value }

    fun getUser(): User? {
        return user
    }

    override fun setUser(user: User?) {
        this.user = user
    }

    /**
     * Re-sends the stored tab to the view; for example, after a restore that set tabPosition to 2,
     * the host is told to show position 2.
     */
    override fun reload() {
        setProgress(position, true)
    }

    /**
     * With notify false only the stored position changes; with no attached view, nothing is
     * notified either way.
     */
    override fun setProgress(position: Int, notify: Boolean) {
        this.tabPosition = position
        if(notify) viewContract?.setPosition(position)
    }

    companion object {
        const val INITIALIZED_TAG = "initialized"
        const val COMPLETED_TAG = "completed"
        const val CONNECTED_TAG = "connected"
        const val ASSIGNMENT_ID_TAG = "assignmentId"
        const val SUBMISSION_ID_TAG = "submissionId"
        const val TODO_ID_TAG = "todoId"
        const val ACCESS_ID_TAG = "dataAccessId"
        const val POSITION_TAG = "tabPosition"
        const val TITLE_TAG = "assignmentType"
    }
}
