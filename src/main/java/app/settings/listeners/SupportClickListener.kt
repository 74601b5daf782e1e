/*
 * On click, while the fragment has a school view, records a support analytics event for parent
 * users and then opens the support screen for every user. Non-parents and a null user skip
 * tracking but still navigate. The parent check compares the user type to the parent code,
 * ignoring case.
 */
package app.settings.listeners

import android.view.View
import app.analytics.events.PremiumSupportEvent
import app.analytics.events.SupportEvent
import app.base2.SchoolView
import app.ui.listeners2.BaseClickListener
import settings.NameFormFragment
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.intents.SupportFragmentIntent

class SupportClickListener(private val fragment: NameFormFragment) : BaseClickListener(), View.OnClickListener {

    // Tracks the support visit, tagged with the premium package when the profile has one
    private fun trackSupportOpened(schoolView: SchoolView, userId: Long) {
        val profile = schoolView.getProfileById(userId)
        // An unknown user id yields no profile, so no event is tracked at all.
        if (profile != null) {
            // An empty package name counts as having no premium package, so the plain support
            // event is sent instead.
            if (profile.premiumPackageName.isNotEmpty()) {
                val analytics = schoolView.background.analytics
                val event = PremiumSupportEvent(schoolView.background)
                event.packageName = profile.premiumPackageName
                analytics.track(event)
            } else {
                schoolView.background.analytics.track(SupportEvent(schoolView.background))
            }
        }
    }

    override fun onClick(v: View) {
        fragment.schoolView?.let { schoolView ->
            val user = fragment.user
            if (user != null && user.type.equals(UserType.PARENT.code, ignoreCase = true)) {
                trackSupportOpened(schoolView, user.id)
            }
            fragment.navigator?.navigateTo(SupportFragmentIntent())
        }
    }

}
