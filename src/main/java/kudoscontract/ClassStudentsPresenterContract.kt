package kudoscontract

import android.os.Bundle
import app.kudos.ClassStudentsPresenter

/**
 * The kudos class students presenter as its fragment, the class details' pager view and the
 * students' listeners reach it: the names they use for the presenter's own state. Setting one of
 * the three action flags hands the selected students to the screen that gives them points, deducts
 * points or gives them a badge.
 */
interface ClassStudentsPresenterContract : ClassStudentsPresenter {

    /** The search box is open (its query is empty, not null, until something is typed). */
    val isSearching: Boolean get() = getName() != null

    /** Gives the selected students a badge. */
    var isArchived: Boolean
        get() = false
        set(value) = setArchiving(value)

    /** Deducts points from the selected students. */
    var isExpanded: Boolean
        get() = false
        set(value) = setSearching(value)

    fun setPermissions(enabled: Boolean, instant: Boolean) = setSelectionMode(enabled, instant)

    fun setDisplayPointsEnabled(enabled: Boolean) = setEditable(enabled)

    fun onRestoreInstanceState(savedInstanceState: Bundle?) = restoreState(savedInstanceState)

    fun onSaveInstanceState(outState: Bundle) = saveState(outState)
}
