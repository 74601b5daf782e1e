package app.kudos.args

import app.format.TokenExpiryHandler
import app.kudos.BadgesBreakdownPresenter
import app.kudos.BadgesBreakdownView
import com.priritec.kudos.ui.fragments.contracts.KudosBadgesBreakdownFragmentContract
import fragmentargs.HostFragment

/**
 * What the kudos badges breakdown screen offers its tabbed view, row factories and listeners: its
 * presenter (also read as the view's model and as the screen's behaviour), its view and its view
 * model.
 */
interface TabHost : HostFragment {

    override fun getEventsRepository(): BadgesBreakdownPresenter

    override fun getReasonsRepository(): BadgesBreakdownView?

    override fun getDiscussionViewModel(): KudosBadgesBreakdownFragmentContract.ViewModel

    fun getString(resId: Int): String

    val presenter: BadgesBreakdownPresenter get() = eventsRepository

    fun behaviour(): BadgesBreakdownPresenter = eventsRepository

    fun binding(): BadgesBreakdownView? = reasonsRepository

    /** The presenter, as the view reads the badges, the filter and the loading state from it. */
    fun getViewModel(): BadgesBreakdownPresenter = eventsRepository

    /** The screen while an activity hosts it (its views are built in the screen's context). */
    fun getBaseActivity(): TabHost? = if (getSchoolHost() != null) this else null

    val hostContext: android.content.Context? get() = getBaseActivity()?.context

    /** Hands the result code of a failed load to the hosting activity. */
    fun handleResultCode(resultCode: String) {
        getSchoolHost()?.let { TokenExpiryHandler().handleError(it, resultCode) }
    }
}
