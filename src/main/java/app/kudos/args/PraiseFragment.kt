package app.kudos.args

import app.format.TokenExpiryHandler
import app.kudos.PointsBreakdownDetailsPresenter
import app.kudos.PointsBreakdownDetailsView
import com.priritec.kudos.ui.fragments.contracts.KudosPointsBreakdownDetailsFragmentContract
import fragmentargs.HostFragment

/**
 * What the praise details screen offers its detail view and pull-to-refresh listener: its
 * presenter (also reached as the screen's behaviour), its view, its view model and the host
 * activity.
 */
interface PraiseFragment : HostFragment {

    override fun getEventsRepository(): PointsBreakdownDetailsPresenter

    override fun getReasonsRepository(): PointsBreakdownDetailsView?

    override fun getDiscussionViewModel(): KudosPointsBreakdownDetailsFragmentContract.ViewModel

    /** The screen while an activity hosts it (its views are built in the screen's context). */
    val activityHost: PraiseFragment? get() = if (getSchoolHost() != null) this else null

    /** Hands the result code of a failed load to the hosting activity. */
    fun handleResultCode(resultCode: String) {
        getSchoolHost()?.let { TokenExpiryHandler().handleError(it, resultCode) }
    }

    fun behaviour(): PointsBreakdownDetailsPresenter = eventsRepository
}
