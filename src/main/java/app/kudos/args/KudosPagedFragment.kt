package app.kudos.args

import android.content.Context
import app.base2.SchoolView
import app.kudos.AssignPointsPresenter
import app.kudos.AssignPointsView
import com.priritec.kudos.ui.fragments.contracts.KudosAssignPointsFragmentContract
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosAssignPointsFragmentViewModel
import fragmentargs.HostFragment

/**
 * What the assign points screen offers the view and the listeners it hosts: its presenter (also
 * reached as the screen's behaviour), its view (also its binding), its view model (also its
 * repository, which sends the kudos events) and the activity it runs in.
 */
interface KudosPagedFragment : HostFragment {

    override fun getEventsRepository(): AssignPointsPresenter

    override fun getReasonsRepository(): AssignPointsView?

    override fun getDiscussionViewModel(): KudosAssignPointsFragmentContract.ViewModel

    /** The hosting activity: the date picker, the sheets' messages and the title. */
    fun getKudosActivity(): SchoolView? = getSchoolHost()

    val presenter: AssignPointsPresenter get() = eventsRepository

    fun presenter(): AssignPointsPresenter = eventsRepository

    fun behaviour(): AssignPointsPresenter = eventsRepository

    fun mvpView(): AssignPointsView? = reasonsRepository

    fun binding(): AssignPointsView? = reasonsRepository

    val viewContract: AssignPointsView? get() = reasonsRepository

    /** The view model, as the listeners send the kudos events through it. */
    fun repository(): DefaultKudosAssignPointsFragmentViewModel =
        discussionViewModel as DefaultKudosAssignPointsFragmentViewModel

    val model: DefaultKudosAssignPointsFragmentViewModel get() = repository()

    /** The screen itself hides the keyboard. */
    fun keyboardHost(): HostFragment? = this

    val hostContext: Context? get() = context
}
