/*
 * Drives the sign-in screen through the ScreenDelegate it wraps. It starts one of three login
 * flows, turns a returned login result into a queued registration request or an error message, and
 * on success stores login flags and closes the screen. Each launch method returns early when the
 * delegate has no school view or its events repository reports loading, signing in or refreshing,
 * so a new flow cannot start over a running one. Moving to the first login step or the consent
 * step works by handing the school view a bundle that holds a request parcelable keyed by the
 * Result class name. The three progress toggles follow one pattern: cancel the queued retry
 * action, update the repository, then show or hide one progress view.
 */
package app.consent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ids2.DimenIds
import app.navigation4.StringIds
import app.presenter3.ScreenDelegate
import app.request.FirstLoginStepRequest
import app.request.SignInRegistrationRequest
import app.request.SignInOpenUserClarificationRequest
import app.school.view.SchoolScreen
import presenter.BasePresenter
import uk.co.pelrevan.android.models.CodeAuth
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.DefaultWebActivity
import uk.co.pelrevan.android.ui.fragments.DefaultAlertDialogFragmentLegacy

@Suppress("DEPRECATION")
class LoginPresenter(private val mFragment: ScreenDelegate) : BasePresenter(mFragment), LoginView {

    override fun setSpinnerVisible(visible: Boolean) {
        // Any retry action still queued on the handler is dropped before the spinner state
        // changes, so it cannot run after this call.
        handler.removeCallbacks(mFragment.retryAction)

        mFragment.eventsRepository.showSpinner(visible)

        // The third progress view mirrors the flag; if the reasons repository or that view is
        // null, only the repository call above takes effect.
        mFragment.reasonsRepository?.thirdProgress?.apply {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun showResult() {
        // Without a school view nothing is saved; otherwise a FirstLoginStepRequest goes to
        // onSaveState in the same bundle shape that showConsentDialog uses.
        val metadata = mFragment.schoolView ?: return

        val exitRequest = FirstLoginStepRequest()
        val bundle = Bundle()
        bundle.putParcelable(Result::class.java.name, exitRequest)
        metadata.onSaveState(bundle)
    }

    override fun launchMicrosoftLogin() {
        val mainPanel = mFragment.schoolView ?: return
        // The same guard appears in each launch method: no school view, or any busy state, means
        // the flow is not started.
        if (mFragment.eventsRepository.isLoading() || mFragment.eventsRepository.isSigningIn() || mFragment.eventsRepository.isRefreshing()) return

        // Opens DefaultWebActivity on the Microsoft OAuth authorize page with JavaScript allowed;
        // the expected website and an attributes bundle holding the key "code" with a null value
        // are passed as extras for that activity.
        val intent = Intent(mainPanel.context, DefaultWebActivity::class.java).apply {

            putExtra("url", "https://login.microsoftonline.com/common/oauth2/authorize?response_type=code&client_id=YOUR_MICROSOFT_CLIENT_ID&redirect_uri=https%3A%2F%2Fwww.homework-portal.example%2Foauth%2Fmicrosoft&state=STATE&api-version=1.0")
            putExtra("allowJavascript", true)
            putExtra("expectedWebsite", "homework-portal.example")

            val expectedGetParams = Bundle()
            val code = null
            expectedGetParams.putString("code", code)
            putExtra("expectedAttributes", expectedGetParams)

        }
        // Request code 2 identifies this flow's result when it comes back.
        mFragment.startActivityForResult(intent, 2);
    }

    override fun launchSystemLogin() {
        mFragment.schoolView ?: return
        if (mFragment.eventsRepository.isLoading() || mFragment.eventsRepository.isSigningIn() || mFragment.eventsRepository.isRefreshing()) return

        // If there is no disposable, or it builds no intent, nothing starts and the sign-in
        // progress is left as it is. Progress is shown only after the activity has been launched
        // with request code 1.
        val requestWrapper = mFragment.disposable

        requestWrapper?.buildIntent()?.let { intent ->
            mFragment.startActivityForResult(intent, 1)
            setSignInProgressVisible(true)
        }
    }


    override fun launchSamlLogin() {
        val mainPanel = mFragment.schoolView ?: return
        if (mFragment.eventsRepository.isLoading() || mFragment.eventsRepository.isSigningIn() || mFragment.eventsRepository.isRefreshing()) return

        // Uses the same web activity as the Microsoft flow, pointed at the SAML page; its
        // attributes bundle carries smhw_token with a null value and /not-registered as false.
        val intent = Intent(mainPanel.context, DefaultWebActivity::class.java).apply {
            putExtra("url", "https://www.homework-portal.example/auth/saml_rmunify")
            putExtra("allowJavascript", true)
            putExtra("expectedWebsite", "homework-portal.example")
            val expectedGetParams = Bundle()
            expectedGetParams.putString("smhw_token", null)
            expectedGetParams.putBoolean("/not-registered", false)
            putExtra("expectedAttributes", expectedGetParams)
        }

        // Request code 3 identifies the SAML flow's result.
        mFragment.startActivityForResult(intent, 3)
    }

    override fun handleLoginResult(data: Intent) {
        val mainPanel = mFragment.schoolView ?: return

        val response = mFragment.disposable?.createRequest(data)
        // A null errorText means success, with the registration queued and no message shown. A
        // failing branch yields a message instead: loginFailed when there is no response, the
        // response is not required, it has no permission code or the shared preferences are
        // missing, and schoolMissing when the school is null or has id 0.
        val errorText: String? = if (response == null || !response.isRequired) {
            mFragment.getString(StringIds.loginFailed)
        } else {
            val code = response.permission
            if (code == null) {
                mFragment.getString(StringIds.loginFailed)
            } else if (mFragment.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE) == null) {
                mFragment.getString(StringIds.loginFailed)
            } else {
                val school = mainPanel.school
                if (school != null && school.id != 0L) {
                    val codeAuth = CodeAuth(code, school)
                    // Posted rather than run inline. the school view is checked again inside because
                    // the screen may be gone by the time the post runs.
                    handler.post {
                        if (mFragment.schoolView != null) {
                            val registrationRequest = SignInRegistrationRequest()
                            registrationRequest.auth = codeAuth
                            // Executes with the school view captured before the post, not the one
                            // just re-checked.
                            registrationRequest.execute(mainPanel)
                        }
                    }
                    null
                } else {
                    // Without a school, go back to the school search
                    handler.post { showResult() }
                    // The school-missing text is shown as an error while showResult runs in its
                    // own posted task.
                    mFragment.getString(DimenIds.schoolMissing)
                }
            }
        }

        if(errorText != null) {
            // Sign-in progress is hidden at once, but the message is posted, so it appears after
            // work already queued, such as the showResult call above; -1 is passed through
            // unchanged as the message's last argument.
            setSignInProgressVisible(false)
            handler.post {
                mFragment.reasonsRepository?.root?.let { it ->
                    taskRunner.showMessage(it, errorText, -1)
                }
            }
        }
    }



    override fun showUnsupportedAccountDialog() {
        val statePanel = mFragment.schoolView ?: return
        // The disposable is released before the dialog, built from resource ids, is shown under
        // the tag ALERT_UNSUPPORTED_ACCOUNT.
        mFragment.disposable?.release()
        val dialogPanel = DefaultAlertDialogFragmentLegacy.createWithResIds(DimenIds.unsupportedAccountTitle, StringIds.unsupportedAccountMessage, StringIds.okLabel, 0, 0, null)
        stateStore.showDialog(statePanel, dialogPanel, "ALERT_UNSUPPORTED_ACCOUNT")
    }


    override fun setSignInProgressVisible(visible: Boolean) {
        // Same pattern as setSpinnerVisible, applied to the sign-in state and the first progress
        // view.
        handler.removeCallbacks(mFragment.retryAction)

        mFragment.eventsRepository.showSignInProgress(visible)

        mFragment.reasonsRepository?.firstProgress?.apply {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun clearSessionAndFinish() {
        val metadata = mFragment.schoolView ?: return

        val sharedPrefs = mFragment.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
        // apply() writes asynchronously. prefsEditor is null only when no preferences object comes
        // back, and in that case the screen is neither given a result nor finished.
        val prefsEditor = sharedPrefs?.edit()?.apply {
            putBoolean("access_login_passed", true)
            putBoolean("access_children_autorefresh", true)
            putBoolean("access_workset_autorefresh", true)
            putBoolean("notification_centre_autorefresh", true)
            putBoolean("access_announcements_autorefresh", true)
            putBoolean("used_smhw_login_option", false)
            apply()
        }

        if (prefsEditor != null) {
            val loginResultBundle = Bundle()
            (metadata as? SchoolScreen)?.setAccountAuthenticatorResult(loginResultBundle)

            val loginResult = Intent()
            loginResult.putExtras(loginResultBundle)
            // The result is delivered before finishing, so the caller gets RESULT_OK with any
            // school state that setAccountAuthenticatorResult put into the bundle.
            metadata.setActivityResult(Activity.RESULT_OK, loginResult)


            metadata.hideKeyboard()
            // The 500 ms delay gives the keyboard time to hide before the screen closes.
            // the school view is checked again because it may have been torn down meanwhile.
            handler.postDelayed({
                if (mFragment.schoolView != null) {
                    metadata.finish()


                    if (metadata is SchoolScreen) {
                        metadata.refresh()
                    }
                }
            }, 500L)
        }

        // The container preferences are cleared whenever a school view exists, even when the login
        // preferences were missing and the screen stays open. This runs right away, before the
        // delayed finish.
        val containerPrefsEditor = mFragment.getSharedPreferences("app.satchelcontainer.myDrive", Context.MODE_PRIVATE)?.edit()
        containerPrefsEditor?.clear()?.apply()


    }

    override fun showConsentDialog(onlyConsent: Boolean) {
        val metadata = mFragment.schoolView ?: return

        // Without token data no consent request is saved; onlyConsent is passed on unchanged.
        val tokenData = mFragment.tokenData ?: return
        val exitRequest = SignInOpenUserClarificationRequest()
        exitRequest.tokenData = tokenData
        exitRequest.onlyConsent = onlyConsent
        val bundle = Bundle()
        bundle.putParcelable(Result::class.java.name, exitRequest)
        metadata.onSaveState(bundle)
    }

    override fun setRefreshVisible(visible: Boolean) {
        // Same pattern as setSpinnerVisible, applied to the refresh state and the second progress
        // view.
        handler.removeCallbacks(mFragment.retryAction)

        mFragment.eventsRepository.showRefresh(visible)

        mFragment.reasonsRepository?.secondProgress?.apply {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

}
