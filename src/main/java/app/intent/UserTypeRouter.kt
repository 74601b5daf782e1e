/*
 * Picks the first screen handler from the host fragment's token data: a user type equal to the
 * employee code, ignoring case, gets ExploreTab, and any other type or missing token data gets
 * DashboardTab.
 */
package app.intent

import android.content.Intent
import app.kudos.args.HostFragment
import app.view.factory.DashboardTab
import app.view.factory.ExploreTab
import app.view.factory.ScreenHandler
import uk.co.pelrevan.android.models.UserType

class UserTypeRouter(private val fragment: HostFragment) : IntentResolver {
    override fun resolveFromIntent(intent: Intent): ScreenHandler {
        val type = fragment.getTokenData()?.userType
        type?.let {
            if (it.equals(UserType.EMPLOYEE.code, ignoreCase = true)) {
                return ExploreTab()
            }
        }
        return DashboardTab()
    }
}
