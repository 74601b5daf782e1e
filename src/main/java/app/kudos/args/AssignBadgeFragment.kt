package app.kudos.args

import app.kudos.AssignBadgePresenter
import app.kudos.AssignBadgeView
import com.priritec.kudos.ui.fragments.contracts.KudosAssignBadgeFragmentContract
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosAssignBadgeFragmentViewModel
import fragmentargs.HostFragment

/**
 * What the assign badge screen offers the view and the listeners it hosts: its presenter (also
 * reached as the screen's behaviour), its view and its view model (also its repository, which
 * sends the student badges).
 */
interface AssignBadgeFragment : HostFragment {

    override fun getEventsRepository(): AssignBadgePresenter

    override fun getReasonsRepository(): AssignBadgeView?

    override fun getDiscussionViewModel(): KudosAssignBadgeFragmentContract.ViewModel

    val presenter: AssignBadgePresenter get() = eventsRepository

    fun behaviour(): AssignBadgePresenter = eventsRepository

    val viewContract: AssignBadgeView? get() = reasonsRepository

    /** The view model, as the listeners send the student badges through it. */
    fun repository(): DefaultKudosAssignBadgeFragmentViewModel =
        discussionViewModel as DefaultKudosAssignBadgeFragmentViewModel

    val model: DefaultKudosAssignBadgeFragmentViewModel get() = repository()
}
