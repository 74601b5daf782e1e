/*
 * Contract for the teacher's class list screen, which also acts as a connection source. It binds a
 * classes view, renders a view model and shows single class items. It keeps the screen's user,
 * labels, search query, position, class id and loading, refreshing and selection flags as mutable
 * properties. Read-only checks report emptiness, a finished action and the current selection, and
 * both class list getters may return null.
 */
package app.attendance.ui2

import app.state.ConnectionSource
import com.priritec.attendance.ui.fragments.contracts.AttendanceTeacherClassesFragmentContract
import com.priritec.attendance.ui.fragments.models.data.AttendanceTeacherClassesItem
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.AppEntity

interface AttendanceTeacherClassesFragmentView : ConnectionSource {

    fun bindTeacherClassesView(viewContract: AttendanceTeacherClassesView)

    var user: User?

    fun renderViewModel(viewModelContract: AttendanceTeacherClassesFragmentContract.ViewModel)

    var title: String?

    var label: String?

    fun getClasses(): List<AttendanceTeacherClassesItem>?

    var isLoading: Boolean

    var isRefreshing: Boolean

    var position: Int

    var classId: Long

    val isActionDone: Boolean

    var searchQuery: String?

    val isEmpty: Boolean

    /**
     * Nullable, since there may be no selected entity.
     */
    val selection: AppEntity?

    fun getSelectedClasses(): List<AttendanceTeacherClassesItem>?

    fun showClassItem(model: AttendanceTeacherClassesItem, isFavourite: Boolean)

    var isSelectionEnabled: Boolean

    fun onStart()

    fun refresh()
}
