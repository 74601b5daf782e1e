/*
 * Builds the support screen. After the layout is inflated, it fills the help-centre, email and
 * phone links with HTML text and shows the app version. Each link tap opens a chooser through
 * launchChooserIntent and logs an analytics event through trackContactEvent. supportConfig,
 * fetched in onActivityCreated, supplies the help-centre and email URIs, and on every onStart it
 * decides whether the support section and phone link are visible. bindViews switches the
 * push-token, contact and footer sections on the environment's online flag, and the HomeFragment
 * callbacks show or hide the intercomHelper launcher for the current profile.
 */
package com.priritec.support.ui.fragments

import app.analytics.events.SupportScreen
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.text.HtmlCompat
import br.HomeFragment
import bottomsheet.LicenseItem
import bottomsheet.SpacerItem
import com.google.android.material.snackbar.Snackbar
import app.util3.Preferences
import android.AppEnvironment
import app.format.IntercomHelper
import app.navigation4.StringIds
import app.ui.messages.DialogLauncher
import app.ui.messages.SnackbarPresenter
import support.R
import text.StringUtils
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.bottomSheets.BottomSheetItem
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragmentLegacy

/**
 * Support fragment.
 *
 * Displays contact links and app information.
 */
class DefaultSupportFragment : BaseAppFragment(), HomeFragment {

    /**
     * Stays null until onActivityCreated runs; until then the help-centre and email handlers do
     * nothing and updateVisibility shows every support view.
     */
    private var supportConfig: Preferences? = null
    /**
     * Shows the licenses bottom sheet on behalf of onLicensesClick.
     */
    private val dialogManager = DialogLauncher()
    private val intercomHelper = IntercomHelper()

    /**
     * Inflates without attaching to the container; all view lookups happen later, in
     * onActivityCreated, once view is non-null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_support, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val appEnvironment = appContainer
        // Must run before the first onStart, because updateVisibility reads supportConfig to
        // choose which views to show.
        supportConfig = appEnvironment.getActivityComponent(requireActivity())

        // Configure help centre link
        val helpCentreText = view?.findViewById<View>(R.id.helpCentreLink) as? TextView
        // The string resource holds HTML, so it is parsed into styled text with legacy mode rather
        // than set as plain text.
        helpCentreText?.text = HtmlCompat.fromHtml(getString(R.string.support_intro), HtmlCompat.FROM_HTML_MODE_LEGACY)
        view?.findViewById<View>(R.id.helpCentreLink)?.setOnClickListener { v ->
            onHelpCentreClick(v)
        }

        // Configure email link
        val emailText = view?.findViewById<View>(R.id.emailLink) as? TextView
        emailText?.text = HtmlCompat.fromHtml(getString(R.string.support_email), HtmlCompat.FROM_HTML_MODE_LEGACY)
        view?.findViewById<View>(R.id.emailLink)?.setOnClickListener { v ->
            onEmailClick(v)
        }

        // Configure phone link
        val phoneText = view?.findViewById<View>(R.id.phoneLink) as? TextView
        // The display form of the number is formatted into the HTML resource, while onPhoneClick
        // dials a separate literal, so the two must be changed together.
        val phoneHtml = getString(R.string.support_phone, "+44 (0)20 7946 0000")
        phoneText?.text = HtmlCompat.fromHtml(phoneHtml, HtmlCompat.FROM_HTML_MODE_LEGACY)
        view?.findViewById<View>(R.id.phoneLink)?.setOnClickListener { v ->
            onPhoneClick(v)
        }

        // Configure licenses link
        view?.findViewById<View>(R.id.licensesLink)?.setOnClickListener { v ->
            onLicensesClick(v)
        }

        // Display version
        val versionText = view?.findViewById<View>(R.id.versionText) as? TextView
        versionText?.text = appEnvironment.getAppVersion()

        // Bind push token, contact and crash test views
        bindViews(appEnvironment)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not just creation, so visibility follows supportConfig each time
        // the fragment comes back to the foreground.
        updateVisibility()
    }

    private fun bindViews(appEnvironment: AppEnvironment) {
        val pushToken = appEnvironment.background.apiService.token
        val isOnline = appEnvironment.isOnline

        // When online, the token, contact and footer views are all hidden and the crash-test
        // button gets no listener; all of this setup happens only when offline.
        if (isOnline) {
            // Hide token, contact and footer sections when online
            view?.findViewById<View>(R.id.pushToken)?.visibility = View.GONE
            view?.findViewById<View>(R.id.pushTokenLabel)?.visibility = View.GONE
            view?.findViewById<View>(R.id.contactSection)?.visibility = View.GONE
            view?.findViewById<View>(R.id.footer)?.visibility = View.GONE
        } else {
            // Show push token if available
            if (TextUtils.isEmpty(pushToken)) {
                // TextUtils.isEmpty counts both null and "" as empty, so either case hides both
                // the token and its label.
                view?.findViewById<View>(R.id.pushToken)?.visibility = View.GONE
                view?.findViewById<View>(R.id.pushTokenLabel)?.visibility = View.GONE
            } else {
                val pushTokenText = view?.findViewById<View>(R.id.pushToken) as? TextView
                pushTokenText?.let { tv ->
                    tv.text = pushToken
                    tv.visibility = View.VISIBLE
                    // Captures the token value read in bindViews, so a token that changes later is
                    // not picked up until the views are bound again.
                    tv.setOnClickListener { v -> onPushTokenClick(pushToken, v) }
                }
                view?.findViewById<View>(R.id.pushTokenLabel)?.visibility = View.VISIBLE
            }

            // Show contact section
            view?.findViewById<View>(R.id.contactSection)?.visibility = View.VISIBLE

            // Configure crash test button
            val testButton = view?.findViewById<Button>(R.id.testCrashButton)
            // The listener is attached only on the offline path, so when online the button does
            // nothing.
            testButton?.setOnClickListener { v -> onCrashTestClick(v) }

            view?.findViewById<View>(R.id.footer)?.visibility = View.VISIBLE
        }
    }

    /**
     * Copies the token only when both appHost and its dataSource are non-null; otherwise the tap
     * is silently ignored and no snackbar appears.
     */
    private fun onPushTokenClick(pushToken: String?, view: View) {
        val activityHost = appHost
        if (activityHost != null) {
            val clipboard = activityHost.dataSource
            if (clipboard != null) {
                val clip = ClipData.newPlainText("pushToken", pushToken)
                clipboard.setClip(clip)

                val snackbarPresenter = SnackbarPresenter()
                // The snackbar is anchored to the tapped token view, which is what locates its
                // parent layout.
                snackbarPresenter.showMessage(view, view.context.getString(R.string.push_token_copied), Snackbar.LENGTH_SHORT)
            }
        }
    }

    private fun onCrashTestClick(view: View) {
        // The exception is not caught here, so a tap ends in an uncaught crash on the main thread.
        throw RuntimeException("Test Crash") // Force a crash
    }

    private fun updateVisibility() {
        val config = supportConfig
        // Only an enabled config that is also marked default hides the support section, phone link
        // and footer; a null or disabled config falls through to showing all three.
        if (config != null && config.isEnabled) {
            if (config.isDefault) {
                // Hide support section and phone link
                view?.findViewById<View>(R.id.supportSection)?.visibility = View.GONE
                view?.findViewById<View>(R.id.phoneLink)?.visibility = View.GONE
                view?.findViewById<View>(R.id.supportSectionFooter)?.visibility = View.GONE
            } else {
                view?.findViewById<View>(R.id.supportSection)?.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.phoneLink)?.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.supportSectionFooter)?.visibility = View.VISIBLE
            }
        } else {
            view?.findViewById<View>(R.id.supportSection)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.phoneLink)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.supportSectionFooter)?.visibility = View.VISIBLE
        }
    }

    private fun onHelpCentreClick(view: View) {
        val activityHost = appHost
        val config = supportConfig
        if (activityHost != null && config != null) {
            // The help-centre URI comes from the config's value, while the email URI below comes
            // from its key.
            val uri = Uri.parse(config.value)
            launchChooserIntent(Intent.ACTION_VIEW, uri, null, null)
            trackContactEvent("Help Centre")
        }
    }

    private fun onEmailClick(view: View) {
        val activityHost = appHost
        val config = supportConfig
        if (activityHost != null && config != null) {
            // Opened with ACTION_VIEW on the parsed key; nothing here adds a mailto scheme, so the
            // key must already be a URI that an app can open.
            val uri = Uri.parse(config.key)
            launchChooserIntent(Intent.ACTION_VIEW, uri, null, null)
            trackContactEvent("Email")
        }
    }

    private fun onPhoneClick(view: View) {
        // Uses ACTION_DIAL, which fills in the dialer without placing the call; unlike the other
        // handlers it checks neither appHost nor supportConfig.
        val uri = Uri.parse("tel:+442079460000")
        launchChooserIntent(Intent.ACTION_DIAL, uri, null, null)
        trackContactEvent("Phone")
    }

    private fun onLicensesClick(view: View) {
        val activityHost = appHost
        if (activityHost != null) {
            val items = mutableListOf<BottomSheetItem>()
            // The spacer added after the single license entry pads the end of the sheet's list.
            items.add(LicenseItem(R.string.font_awesome_license, Uri.parse("https://fontawesome.com/license/free")))
            items.add(SpacerItem())

            val dialogFragment = DefaultBottomSheetFragmentLegacy.newInstance(
                activityHost.context.resources.getString(R.string.licenses_title),
                items
            )
            // The tag names the sheet fragment so the dialog manager can find it again.
            dialogManager.showBottomSheet(activityHost, dialogFragment, "ALERT_LICENSES")
        }
    }

    private fun launchChooserIntent(action: String, uri: Uri, subject: String?, text: String?) {
        // getContext is null while the fragment is detached, and in that case no intent is
        // started.
        val context = getContext()
        if (context != null) {
            val intent = Intent(action, uri)
            // Extras are added only when non-null; all three callers here pass null for both, so
            // only the action and URI reach the chooser.
            if (subject != null) {
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject)
            }
            if (text != null) {
                intent.putExtra(android.content.Intent.EXTRA_TEXT, text)
            }
            // Wrapping in createChooser makes the system show an app picker titled from
            // StringIds.chooserTitle.
            context.startActivity(Intent.createChooser(intent, resources.getString(StringIds.chooserTitle)))
        }
    }

    private fun trackContactEvent(channel: String) {
        val activityHost = appHost
        if (activityHost != null) {
            val event = SupportScreen(activityHost.background)
            // Compares without regard to case, so "Help Centre" matches "help centre"; any other
            // label sets the channel to null, but the event is still tracked.
            event.channel = (
                when {
                    StringUtils.equalsIgnoreCase(channel, "phone", true) -> SupportScreen.SupportChannel.PHONE
                    StringUtils.equalsIgnoreCase(channel, "email", true) -> SupportScreen.SupportChannel.EMAIL
                    StringUtils.equalsIgnoreCase(channel, "help centre", true) -> SupportScreen.SupportChannel.HELP_CENTRE
                    else -> null
                }
            )
            // Called only after launchChooserIntent returns, so an exception from starting the
            // activity would skip the tracking.
            activityHost.background.analytics.track(event)
        }
    }

    override fun onSectionHidden() {
        val activityHost = appHost
        if (activityHost != null) {
            intercomHelper.hideLauncher(activityHost.context)
        }
    }

    override fun onSectionShown() {
        val activityHost = appHost
        if (activityHost != null) {
            val user = user
            if (user != null) {
                val profile = getProfileById(user.id)
                if (profile != null) {
                    // The launcher shows only for a profile whose userType equals the PARENT code,
                    // ignoring case, and that has intercom user info enabled.
                    val showLauncher = StringUtils.equalsIgnoreCase(profile.userType, UserType.PARENT.code, true)
                        && profile.isUserInfoIntercomEnabled
                    if (showLauncher) {
                        intercomHelper.showLauncher(activityHost.context)
                    } else {
                        intercomHelper.hideLauncher(activityHost.context)
                    }
                    // Returns early so the fallback hide below runs only when there is no user or
                    // no profile.
                    return
                }
            }
            // Reached when the user is null or the profile lookup fails, so the launcher stays
            // hidden unless a matching profile allows it.
            intercomHelper.hideLauncher(activityHost.context)
        }
    }
}
