/*
 * View side of the classes list: its search and list widgets, and calls that show the count,
 * loading, empty, error and class states.
 */
package app.kudos

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.base.ContentViewProvider
import uk.co.pelrevan.android.db.entities.ClassGroup

/**
 * Classes list view contract; showClasses takes whether the search is shown.
 */
interface ClassesView : ContentViewProvider {

    var searchView: SearchView?

    val recyclerView: RecyclerView?

    fun showCount(count: Int)

    fun setLoading(loading: Boolean)

    fun showEmpty()

    fun showError(message: String)

    /**
     * Takes a non-null list, unlike the presenter's nullable classes.
     */
    fun showClasses(groups: ArrayList<ClassGroup>, showSearch: Boolean)

    fun showClass(classGroup: ClassGroup, animate: Boolean)
}
