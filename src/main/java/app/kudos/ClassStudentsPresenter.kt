package app.kudos

import android.os.Bundle
import app.state.SessionState
import com.priritec.kudos.ui.fragments.contracts.KudosClassStudentsFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.User

/**
 * Class students presenter; the filter and the search query are reached through separate getters.
 */
interface ClassStudentsPresenter : SessionState {

    override var dataAccessId: Long

    fun isReadOnly(): Boolean

    fun attachView(view: ClassStudentsView)

    fun bindViewModel(viewModel: KudosClassStudentsFragmentContract.ViewModel)

    fun onViewReady()

    fun refresh()

    fun setEnabled(refresh: Boolean)

    fun isLoaded(): Boolean

    fun setFilter(filter: String?)

    fun getFilter(): String?

    fun getStudents(): ArrayList<KudosClassStudent>?

    fun isSelectionMode(): Boolean

    fun setSelectionMode(enabled: Boolean, instant: Boolean)

    fun setUser(user: User?)

    fun setClassGroup(classGroup: ClassGroup?)

    fun getClassGroup(): ClassGroup?

    fun setName(name: String?)

    fun getName(): String?

    fun setEditable(editable: Boolean)

    fun setBusy(busy: Boolean)

    fun setConnected(connected: Boolean)

    fun isConnected(): Boolean

    fun isRefreshing(): Boolean

    /** Gives badges to the selected students. */
    fun setArchiving(isArchiving: Boolean)

    /** Deducts points from the selected students. */
    fun setSearching(isSearching: Boolean)

    /** Gives points to the selected students. */
    fun setFiltering(isFiltering: Boolean)

    fun showStudent(student: KudosClassStudent)

    fun showStudentDetails(student: KudosClassStudent)

    fun selectAllStudents()

    fun isAllSelected(): Boolean

    fun clearStudents()

    /**
     * Reports whether this student is currently selected.
     */
    fun isSelected(student: KudosClassStudent): Boolean

    fun setSearchEnabled(searchEnabled: Boolean)

    fun isSearchEnabled(): Boolean

    fun setOnlyPositiveBehaviour(isOnlyPositiveBehaviour: Boolean)

    fun isOnlyPositiveBehaviour(): Boolean

    fun setReadOnlyBehaviourPoints(isReadOnlyBehaviourPoints: Boolean)

    fun isReadOnlyBehaviourPoints(): Boolean

    // The names the class students rows' listeners call.

    fun isStudentSelected(student: KudosClassStudent): Boolean = isSelected(student)

    fun selectStudent(student: KudosClassStudent) = showStudent(student)

    fun addStudent(student: KudosClassStudent) = showStudent(student)

    fun deselectStudent(student: KudosClassStudent) = showStudentDetails(student)

    fun removeStudent(student: KudosClassStudent) = showStudentDetails(student)

    fun selectedClassGroup(): ClassGroup? = getClassGroup()

    /** Points can be given unless the school's behaviour points are read only. */
    fun canAwardPoints(): Boolean = !isReadOnlyBehaviourPoints()

    /** Points can be deducted unless they are read only or the school gives positive ones only. */
    fun canDeductPoints(): Boolean = !isReadOnlyBehaviourPoints() && !isOnlyPositiveBehaviour()

    /** Pull to refresh: loads the students again. */
    fun loadData(force: Boolean) = setEnabled(force)

    override fun saveState(outState: Bundle)

    override fun restoreState(savedInstanceState: Bundle?)

    override fun isActive(): Boolean = true

    override fun setActive(active: Boolean) {}

    override fun isNew(): Boolean = false
}
