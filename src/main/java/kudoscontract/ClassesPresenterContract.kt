package kudoscontract

import android.os.Bundle
import app.kudos.ClassesPresenter
import uk.co.pelrevan.android.db.entities.ClassGroup

/**
 * The kudos class list presenter as its fragment, list view, mapper and listeners reach it: the
 * names they use for the presenter's own state. Tab 0 lists all current classes, tab 1 only the
 * favourites and the classes the signed-in teacher teaches.
 */
interface ClassesPresenterContract : ClassesPresenter {

    /** The pending search query: the one kept in the saved state, applied once the list is built. */
    val searchQuery: String? get() = description

    /** Whether a search term has been typed. */
    val isDirty: Boolean get() = !displayName.isNullOrEmpty()

    /** The list holds current classes only (classes that were left are dropped when it is built). */
    val isArchived: Boolean get() = false

    val selectedTab: Int get() = position

    /** The signed-in teacher's user id. */
    val currentUserId: Long get() = selectedId

    /** Sort mode 0 keeps the favourites and taught classes; any other value lists all classes by year. */
    val sortMode: Int get() = if (isFavouritesOnly()) 0 else 1

    /** Favourites are grouped under their own label only on the favourites tab. */
    val showYear: Boolean get() = isFavouritesOnly()

    fun onRestoreInstanceState(savedInstanceState: Bundle?) = restoreState(savedInstanceState)

    fun onSaveInstanceState(outState: Bundle) = saveState(outState)

    fun getPendingQuery(): String? = description

    fun setPendingQuery(query: String?) = setSearchQuery(query)

    fun isFavouritesOnly(): Boolean = position == 1

    fun getFilterText(): String? = displayName

    fun isLoading(): Boolean = isVisible

    fun getTeacherId(): Long = selectedId

    fun selectTab(position: Int) = setPosition(position)

    fun toggleFavourite(group: ClassGroup, favourite: Boolean) = showClass(group, favourite)

    /** The class list keeps no selected class (its selection stays null), so there is none to clear. */
    fun setSelectedGroup(group: ClassGroup?) {}

    /** The class list is never in editing mode (isEditable stays false), so there is none to leave. */
    fun setEditing(editing: Boolean) {}
}
