package app.kudos.args

import app.format.TokenExpiryHandler
import app.kudos.BadgesPresenter
import app.kudos.BadgesView
import com.priritec.kudos.ui.fragments.contracts.KudosBadgesFragmentContract
import fragmentargs.HostFragment

/**
 * What the kudos badges screen offers the list view, row factories and listeners it hosts: its
 * presenter (also read as the list's model and as the screen's behaviour), its view and its view
 * model.
 */
interface ListHost : HostFragment {

    override fun getEventsRepository(): BadgesPresenter

    override fun getReasonsRepository(): BadgesView?

    override fun getDiscussionViewModel(): KudosBadgesFragmentContract.ViewModel

    fun getString(resId: Int): String

    fun behaviour(): BadgesPresenter = eventsRepository

    fun binding(): BadgesView? = reasonsRepository

    /** The presenter, as the list view reads the selection and the loading state from it. */
    fun getViewModel(): BadgesPresenter = eventsRepository

    /** The screen while an activity hosts it (its views are built in the screen's context). */
    fun getBaseActivity(): ListHost? = if (getSchoolHost() != null) this else null

    /** Hands the result code of a failed load to the hosting activity. */
    fun handleResultCode(resultCode: String) {
        getSchoolHost()?.let { TokenExpiryHandler().handleError(it, resultCode) }
    }
}
