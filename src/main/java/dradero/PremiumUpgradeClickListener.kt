/*
 * Handles a click by tracking an analytics event and then asking the discussion view model to
 * build the browse-classes URL. If the host has no schoolView or the events repository has no
 * profile, the click does nothing, with no event and no URL.
 */
package dradero

import android.view.View
import app.analytics.events.BackgroundSessionState
import app.analytics.events.SearchScreen
import app.analytics.events.StandardClickEvent
import app.base2.SchoolView
import app.classes.ui.FensaDexView
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.models.Profile

class PremiumUpgradeClickListener(private val fragment: FensaDexView) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View) {
        fragment.let {
            val schoolFragment = it.schoolView ?: return
            val profile = it.getEventsRepository().getProfile() ?: return
            logPremiumEvent(schoolFragment, profile)
            it.discussionViewModel.createBrowseClassesUrl()
        }
    }

    private fun logPremiumEvent(fragment: SchoolView, profile: Profile) {
        fragment.let {
            // A non-empty premiumPackageName yields a SearchScreen event with that name as its
            // query; an empty one yields a StandardClickEvent. Both are built from, and tracked
            // on, the same background.
            val analyticsEvent: BackgroundSessionState = when {
                (profile.premiumPackageName.isNotEmpty()) -> SearchScreen(it.background).apply {
                    query = profile.premiumPackageName
                }
                else -> StandardClickEvent(it.background)
            }
            it.background.analytics.track(analyticsEvent)
        }
    }
}
