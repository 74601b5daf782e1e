/*
 * Routes the activity to home when there is nothing to import, and otherwise to the workset screen
 * in ADD mode. The choice depends on the "access_has_draft" preference and on content shared
 * through an Intent. handleDefault hands a flagged draft to handleSend with an empty Intent, so
 * both entry points reach the same workset route. The home route first starts four background sync
 * tasks for the current user and shows the home fragment only while activity.permissions has no
 * screen.
 */
package app.route.handlers

import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import app.async.ClassGroupsTask
import app.async.MarkingSchemesTask
import app.async.SubjectsTask
import app.async.SubmissionMethodsTask
import app.base2.MainView
import app.navigation2.ClassGroupArguments
import app.navigation2.FeedUpdateMode
import app.navigation2.JetpackArgs
import app.component.BackgroundContext
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.HomeFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetFragmentIntent

class DraftRouteHandler : BaseRouteHandler() {
    // region Draft Functions
    private fun syncDrafts(background: BackgroundContext, user: User) {
        // Each task is started with runOnExecutor and not awaited, so routing continues before any
        // result arrives.
        ClassGroupsTask(background, user, null, true, true, null).runOnExecutor()
        SubjectsTask(background, user, true, true, null).runOnExecutor()
        MarkingSchemesTask(background, user, true, true, null).runOnExecutor()
        SubmissionMethodsTask(background, user, true, true, null).runOnExecutor()
    }
    // endregion

    // region Override Functions
    open override fun handleDefault(activity: MainView) {
        val preferences = activity.background.preferences
        val hasDraft: Boolean = preferences.getBoolean("access_has_draft", false)
        // An empty Intent has no extras, so extractShareUri returns null. handleSend still opens
        // the workset because hasDraft is true.
        if (hasDraft) {
            this.handleSend(activity, Intent())
        } else {
            this.routeHomeWithDrafts(activity)
        }
    }

    open override fun handleSend(activity: MainView, intent: Intent) {
        val preferences = activity.background.preferences
        val hasDraft: Boolean = preferences.getBoolean("access_has_draft", false)
        val shareUri: Uri? = this.extractShareUri(activity, intent)
        // No URI and no draft leads home with the draft tab at index 0. A draft flag without a URI
        // opens the workset with uri null.
        if (shareUri == null && !hasDraft) {
            this.routeHomeWithDrafts(activity)
            activity.setSelectedTab(StringIds.draftTab, 0)
        } else {
            val profile: Profile? = activity.profile
            // A null profile ends the call with no navigation and no fallback.
            if (profile != null) {
                // Unlike routeHomeWithDrafts, this branch does not consult
                // activity.permissions.screen.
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
        }
    }
    // endregion

    // region Navigation Functions
    protected open fun extractShareUri(activity: MainView, intent: Intent): Uri? {
        // The stream extra wins; the text extra is consulted only when no stream is present.
        var shareUri: Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM)
        if (shareUri == null) {
            val link: String? = intent.getStringExtra(Intent.EXTRA_TEXT)
            // isNetworkUrl accepts only http and https links and returns false for null, so
            // missing or non-web text yields null.
            if (URLUtil.isNetworkUrl(link)) {
                shareUri = Uri.parse(link)
            }
        }
        return shareUri
    }

    protected open fun routeHomeWithDrafts(activity: MainView) {
        val background: BackgroundContext = activity.background
        val account: User? = activity.currentUser
        val profile: Profile? = activity.profile
        // Both the current user and the profile are required; otherwise neither syncing nor
        // navigation happens.
        if (account != null && profile != null) {
            this.syncDrafts(background, account)
            // The intent is resolved before the permission check, so it is computed even when no
            // fragment is set.
            val jetpackFragment: JetpackFragmentIntent? = resolveJetpackIntent(activity)
            if (activity.permissions?.screen == null) {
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
    }
    // endregion
}
