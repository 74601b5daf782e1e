package app.kudos.args

import app.kudos.PointsBreakdownPresenter
import app.kudos.PointsBreakdownView
import app.navigation5.Navigator
import com.priritec.kudos.ui.fragments.contracts.KudosPointsBreakdownFragmentContract
import fragmentargs.HostFragment

/**
 * What the kudos points breakdown screen offers its tabbed list view, row factory and listeners:
 * its presenter (also read as the list's model and the screen's behaviour), its view (also its tab
 * strip) and its view model.
 */
interface KudosTabFragment : HostFragment {

    override fun getEventsRepository(): PointsBreakdownPresenter

    override fun getReasonsRepository(): PointsBreakdownView?

    override fun getDiscussionViewModel(): KudosPointsBreakdownFragmentContract.ViewModel

    fun getString(resId: Int): String

    /** The presenter, as the list view reads the praises shown from it. */
    val model: PointsBreakdownPresenter get() = eventsRepository

    fun presenter(): PointsBreakdownPresenter = eventsRepository

    fun behaviour(): PointsBreakdownPresenter = eventsRepository

    fun binding(): PointsBreakdownView? = reasonsRepository

    fun tabsBinding(): PointsBreakdownView? = reasonsRepository

    fun navigator(): Navigator? = navigator
}
