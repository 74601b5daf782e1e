/*
 * Tracks one analytics event for a parent profile. The event is a default event named after the
 * premium package when that name is non-empty, and a parent event otherwise. Nothing is tracked
 * when there is no profile or the type differs.
 */
package app.analytics4

import app.analytics.events.DefaultAnalyticsEvent
import app.analytics.events.ParentEvent
import app.component.BackgroundContext
import uk.co.pelrevan.android.models.UserType

class ParentAnalyticsJob: Processor {

    override fun process(background: BackgroundContext) {
        background.profile?.let {  userContext ->
            if (userContext.reducedUserType == UserType.PARENT){
                val event = if (userContext.premiumPackageName.length > 0) {
                    DefaultAnalyticsEvent(background).also {
                        it.name = userContext.premiumPackageName
                    }
                } else {
                    ParentEvent(background)
                }
                background.analytics.track(event)
            }
        }
    }
}
