package app.kudos.args

import app.kudos.ReasonsPresenter
import app.kudos.ReasonsView
import com.priritec.kudos.ui.fragments.contracts.KudosReasonsFragmentContract
import fragmentargs.HostFragment

/**
 * What the kudos reasons screen offers the list view, row factory and listeners it hosts: its
 * presenter (also read as the list's model and as the screen's behaviour), its view and its view
 * model.
 */
interface KudosItemFragment : HostFragment {

    override fun getEventsRepository(): ReasonsPresenter

    override fun getReasonsRepository(): ReasonsView?

    override fun getDiscussionViewModel(): KudosReasonsFragmentContract.ViewModel

    fun getString(resId: Int): String

    /** The presenter, as the list view reads the reasons' students and modes from it. */
    val model: ReasonsPresenter get() = eventsRepository

    fun behaviour(): ReasonsPresenter = eventsRepository

    fun binding(): ReasonsView? = reasonsRepository

    fun mvpView(): ReasonsView? = reasonsRepository
}
