/*
 * Routes the activity for workset entries. handleSend opens the workset fragment in ADD mode
 * inside the home fragment when a stream URI was shared. Otherwise it falls back to routeDefault
 * and selects the workset tab at index 0. handleDefault only calls routeDefault. extractSharedUri
 * and routeDefault are open, so subclasses can change how the URI is found and where the default
 * route leads.
 */
package app.route.handlers

import android.content.Intent
import android.net.Uri
import app.base2.MainView
import app.navigation2.ClassGroupArguments
import app.navigation2.FeedUpdateMode
import app.navigation2.JetpackArgs
import app.navigation4.StringIds
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.HomeFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetFragmentIntent

class WorksetRouteHandler : BaseRouteHandler() {
    // region Override Functions
    override fun handleDefault(activity: MainView) {
        this.routeDefault(activity)
    }

    override fun handleSend(activity: MainView, intent: Intent) {
        val shareUri: Uri? = this.extractSharedUri(activity, intent)
        // Only EXTRA_STREAM counts here. A link sent as EXTRA_TEXT gives null and takes the
        // default route.
        if (shareUri != null) {
            val profile: Profile? = activity.profile
            // With a URI but no profile, nothing happens and the default route is not used either.
            if (profile != null) {
                activity.toolbarController.setAccount(HomeFragmentIntent(
                    navigationArguments = JetpackArgs(
                        dataAccessId = profile.id,
                        featureAccessProfile = activity.profile,
                        deepLinkFragmentIntent = WorksetFragmentIntent(
                            navigationArguments = ClassGroupArguments(
                                dataAccessId = profile.id,
                                featureAccessProfile = profile,
                                uri = shareUri,
                            ),
                            userType = profile.reducedUserType,
                            toolbarImageUrl = profile.userAvatarImageUrl,
                            navType = FeedUpdateMode.ADD,
                        )
                    ),
                    userType = profile.reducedUserType,
                ))
            }
        } else {
            this.routeDefault(activity)
            activity.setSelectedTab(StringIds.worksetTab, 0)
        }
    }
    // endregion

    // region Navigation Functions
    protected open fun extractSharedUri(activity: MainView, intent: Intent): Uri? {
        // Returns null when the intent carries no stream extra.
        return intent.getParcelableExtra(Intent.EXTRA_STREAM)
    }

    protected open fun routeDefault(activity: MainView) {
        // Without a profile the method returns before any navigation.
        val profile: Profile = activity.profile ?: return
        // The home fragment is set only while no permission screen is pending. The deep-link
        // intent is resolved inside this check, so it is skipped when a screen is shown.
        if (activity.permissions?.screen == null) {
            val jetpackFragment: JetpackFragmentIntent? = resolveJetpackIntent(activity)
            activity.toolbarController.setAccount(HomeFragmentIntent(
                navigationArguments = JetpackArgs(
                    dataAccessId = profile.id,
                    featureAccessProfile = activity.profile,
                    deepLinkFragmentIntent = jetpackFragment,
                ),
                userType = profile.reducedUserType,
            ))
        }
    }
    // endregion
}
