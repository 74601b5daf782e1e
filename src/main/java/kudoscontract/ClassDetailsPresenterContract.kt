package kudoscontract

import android.os.Bundle
import app.kudos.ClassDetailsPresenter

/**
 * The kudos class details presenter as its fragment, pager view and listeners reach it: the names
 * they use for the presenter's own state. Page 0 lists the class's students, page 1 its
 * leaderboard; in selection mode the selected students are given points (apply), have points
 * deducted (refresh) or are given a badge (show points).
 */
interface ClassDetailsPresenterContract : ClassDetailsPresenter {

    /** A search term has been typed. */
    val isDirty: Boolean get() = !name.isNullOrEmpty()

    /** The search box is open (its query is empty, not null, until something is typed). */
    val isSearching: Boolean get() = name != null

    val isEditMode: Boolean get() = isSelectionMode

    /** Where the school's points are read only, only badges can be given to a selection. */
    fun isSelectable(): Boolean = isReadOnlyBehaviourPoints

    fun onRestoreInstanceState(savedInstanceState: Bundle?) = restoreState(savedInstanceState)

    fun onSaveInstanceState(outState: Bundle) = saveState(outState)

    fun setDisplayPointsEnabled(enabled: Boolean) = setEditable(enabled)

    fun setPointsEnabled(enabled: Boolean) = setEditable(enabled)

    fun setEnabled(enabled: Boolean) = setExpandedSearch(enabled)

    fun setEditMode(enabled: Boolean, instant: Boolean, reload: Boolean) = setSelectionMode(enabled, instant, reload)

    fun refreshPages(enablePaging: Boolean, reload: Boolean, confirm: Boolean) =
        setSelectionMode(enablePaging, reload, confirm)

    fun selectPage(position: Int, reload: Boolean) = setTab(position, reload)

    fun setPage(position: Int, animate: Boolean) = setTab(position, animate)

    fun openPage(position: Int, animate: Boolean) = setTab(position, animate)

    /** Gives points to the selected students. */
    fun applyChanges(apply: Boolean) = setArchiving(apply)

    /** Deducts points from the selected students. */
    fun refresh(force: Boolean) = setSearching(force)

    /** Gives the selected students a badge. */
    fun showPoints(show: Boolean) = setFiltering(show)
}
