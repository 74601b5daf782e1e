/*
 * Sends the activity to a home screen. Both entry points go through routeHome, and handleSend also
 * selects the child tab at index 0. routeHome first picks a child when none is selected: it stores
 * the first entry of activity.children in the background preferences and resets several flags. It
 * then shows either the email-verification screen or the home fragment, but only while
 * activity.permissions has no screen.
 */
package app.route.handlers

import android.content.Intent
import app.base2.MainView
import app.navigation2.DataAccessArguments
import app.navigation2.JetpackArgs
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.EmailVerificationFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.HomeFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent

class ChildRouteHandler : BaseRouteHandler() {
    // region Override Functions
    override fun handleDefault(activity: MainView) {
        this.routeHome(activity)
    }

    /**
     * The intent's content is never read. The only difference from handleDefault is that the child
     * tab is selected at index 0 after routing.
     */
    override fun handleSend(activity: MainView, intent: Intent) {
        this.routeHome(activity)
        activity.setSelectedTab(StringIds.childTab, 0)
    }
    // endregion

    // region Navigation Functions
    protected fun routeHome(activity: MainView) {
        // Without a profile the method does nothing at all, including the child selection below.
        val profile: Profile = activity.profile ?: return
        // An existing selection is kept. A null or empty children list leaves it unset and skips
        // the preference writes.
        if (activity.selectedChild == null) {
            val children: List<User>? = activity.children
            if (children != null && children.isNotEmpty()) {
                // store the first child as the selected one and refresh its feeds
                activity.background.preferences.edit {
                    this.putString("child", children[0].toJson())
                    this.putBoolean("access_workset_autorefresh", true)
                    this.putBoolean("notification_centre_autorefresh", true)
                    this.putBoolean("access_announcements_autorefresh", true)
                }
                // Mode 0 is Context.MODE_PRIVATE. The whole named file is cleared each time a new
                // child is stored, and apply writes it asynchronously.
                activity.getSharedPreferences("app.satchelcontainer.myDrive", 0)
                    ?.edit()
                    ?.clear()
                    ?.apply()
            }
        }
        // create home fragment
        if (activity.permissions?.screen == null) {
            // Verification takes priority, so the home fragment appears only once no action is
            // needed.
            if (profile.userInfoEmailVerification.needsAction()) {
                activity.toolbarController.setAccount(EmailVerificationFragmentIntent(
                    navigationArguments = DataAccessArguments(dataAccessId = profile.id),
                ))
            } else {
                // This is read from background, not from activity.selectedChild checked above.
                // When present it is copied into a fresh Profile via consume; when null,
                // featureAccessProfile is null.
                val selectedChild: User? = activity.background.selectedChild
                val jetpackFragment: JetpackFragmentIntent? = resolveJetpackIntent(activity)
                activity.toolbarController.setAccount(HomeFragmentIntent(
                    navigationArguments = JetpackArgs(
                        dataAccessId = profile.id,
                        featureAccessProfile = selectedChild?.let { Profile().also { profile -> profile.consume(it) } },
                        deepLinkFragmentIntent = jetpackFragment,
                    ),
                    userType = profile.reducedUserType,
                ))
            }
        }
    }
    // endregion
}
