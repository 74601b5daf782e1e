package app.attendance.ui2

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.base.ContentViewProvider
import com.priritec.attendance.ui.fragments.models.data.AttendanceTeacherClassesItem

/**
 * Content view listing a teacher's classes, with search and an empty state.
 */
interface AttendanceTeacherClassesView : ContentViewProvider {

    fun setLoading(loading: Boolean)

    val recyclerView: RecyclerView?

    /** Keeps the options menu's search view, which the screen reads back for its query. */
    fun bindSearchView(searchView: SearchView?) {
        this.searchView = searchView
    }

    fun showMessage(resultCode: String)

    /**
     * Takes the position of the tab whose list is shown.
     */
    fun setEmptyStateVisibility(position: Int)

    fun showClasses(data: List<AttendanceTeacherClassesItem>, todayData: List<AttendanceTeacherClassesItem>, isLoading: Boolean)

    fun showClassItem(dataItem: AttendanceTeacherClassesItem, isFavourite: Boolean)

    var searchView: SearchView?
}
