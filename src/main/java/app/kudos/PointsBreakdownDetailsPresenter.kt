package app.kudos

import com.priritec.kudos.ui.fragments.contracts.KudosPointsBreakdownDetailsFragmentContract

import app.state.ConnectionSource

/**
 * Points breakdown details presenter; it extends ConnectionSource rather than SessionState. The
 * praise and student ids and the refreshing flag are its state; publishState shows it.
 */
interface PointsBreakdownDetailsPresenter : ConnectionSource {

    var isRefreshing: Boolean

    var studentPraiseId: Long

    var studentId: Long

    fun attachView(view: PointsBreakdownDetailsView)

    fun bindViewModel(viewModel: KudosPointsBreakdownDetailsFragmentContract.ViewModel)

    fun setEnabled(enabled: Boolean)

    /**
     * Hands the ids to the view model and asks it to load them.
     */
    fun applyToViewModel()

    /** One praise has no further pages to load: nothing to reset. */
    fun setLoadingMore(loadingMore: Boolean) {}

    /** Pull to refresh: a forced reload. */
    fun loadData(force: Boolean) = setEnabled(force)
}
