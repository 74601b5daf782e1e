package detailcontracts

import app.submissions.view.FragmentState
import com.priritec.workset.ui.fragments.strategies.WorksetTextStrategy

/**
 * What a task's details screen keeps between its fragment, its view and its view model: the
 * presenter state of [FragmentState] with the members its implementation adds. The fragment and
 * the implementation name some of them in other words; those are joined here to the member that
 * holds the value (the title is the assignment type, the text strategy is attached, emptiness is
 * the refreshing flag, the two-flag expand is the loaded flag with its rebind, loading is the laid-out
 * flag, the title-visible flag is the busy flag the fragment sets while its tab shows).
 */
interface WorksetState : FragmentState {

    override var dataAccessId: Long

    var assignmentType: String

    fun setTextStrategy(strategy: WorksetTextStrategy?)

    /** Loads the task again (without forcing). */
    fun refresh()

    /** Registers the view model's observers, once. */
    fun registerObservers()

    /** Whether a load of the task is running. */
    fun isRefreshingState(): Boolean

    fun setVisibleSecondary(ready: Boolean)

    /** Marks the task's data (the quiz) loaded and binds the view again. */
    fun setDataLoaded(loaded: Boolean, silent: Boolean)

    fun setUserVisible(visible: Boolean)

    override fun setTitle(title: String) {
        assignmentType = title
    }

    override fun attachView(strategy: WorksetTextStrategy?) = setTextStrategy(strategy)

    override fun isEmpty(): Boolean = isRefreshingState()

    override fun setExpanded(expanded: Boolean, animate: Boolean) = setDataLoaded(expanded, animate)

    override fun setLoading(loading: Boolean) = setVisibleSecondary(loading)

    fun attachStrategy(strategy: WorksetTextStrategy?) = setTextStrategy(strategy)

    fun setLaidOut(laidOut: Boolean) = setVisibleSecondary(laidOut)

    fun getIsTitleVisible(): Boolean = isRefreshing()

    fun onResume() = registerObservers()

    fun reload() = refresh()

    fun unload() {
    }
}
