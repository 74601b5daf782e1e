/*
 * On click, tracks an analytics screen event for the user's stored profile. It then navigates to
 * the premium details list for the user's id. Nothing happens without a school view or a user.
 */
package app.click

import android.view.View
import app.analytics.events.AccountLinkScreen
import app.analytics.events.BackgroundSessionState
import app.analytics.events.SchoolNameScreen
import app.base2.SchoolView
import app.navigation2.PremiumItemArguments
import app.presenter.ViewWithPresenter
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.PremiumDetailsListFragmentIntent

class PremiumDetailsClickListener(private val fragment: ViewWithPresenter) : BaseClickListener(),
    View.OnClickListener {
    private fun trackPremiumEvent(schoolView: SchoolView, user: Profile) {
        var event: BackgroundSessionState
        // A non-empty package name gives a SchoolNameScreen that carries the name; an empty one
        // gives an AccountLinkScreen.
        if (user.premiumPackageName.length > 0) {
            event = SchoolNameScreen(
                schoolView.background
            ).also { it.schoolName = user.premiumPackageName }
        } else {
            event = AccountLinkScreen(schoolView.background)
        }
        schoolView.background.analytics.track(event)
    }

    override fun onClick(view: View?) {
        val schoolView = fragment.schoolView ?: return
        val user = fragment.user ?: return

        // The event uses the profile looked up by id, not fragment.user. If the lookup returns
        // null, no event is tracked, but navigation still happens.
        schoolView.background.getProfileById(user.id)?.also {
            trackPremiumEvent(schoolView, it)
        }

        schoolView.permissions?.navigateTo(
            PremiumDetailsListFragmentIntent(
                navigationArguments = PremiumItemArguments(user.id)
            )
        )
    }
}
