/*
 * Handles the results of third-party sign-in activities and turns them into a
 * SignInRegistrationRequest sent to the host. onActivityResult routes by request code: results for
 * code 1 go to the navigator-backed result handler, code 2 carries an Office 365 code and code 3
 * carries a token. The refresh flags in eventsRepository are saved and restored with the instance
 * state. They decide which progress indicator is shown and whether a 60-second retry later hides
 * all loader indicators. onCreateView stores the content view before onActivityCreated registers
 * the handler and restores state, so both the view and the handler exist by the time state is
 * applied.
 */
package com.priritec.auth.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.presenter3.ScreenDelegate
import requests.ResultRequestHandler
import app.consent.LoginPresenter
import app.consent.LoginView
import app.onboarding.OnboardingRepository as RefreshFlags
import app.onboarding.RefreshFlagsPresenter
import app.request.SignInRegistrationRequest
import app.navigation4.StringIds
import app.fragment.result.IntentResultHandler
import uk.co.pelrevan.android.models.Office365Auth
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import app.auth.views.ActionButtonsView
import app.auth.views.MenuExpandAdapter

class DefaultThirdPartyAuthFragment : BaseAppFragment(), ScreenDelegate {
    private var view: MenuExpandAdapter? = null
    private var callbacks: ResultRequestHandler? = null
    /**
     * Its restoreState and saveState calls mirror each other in restoreState and
     * onSaveInstanceState, so the refresh flags survive recreation.
     */
    private val eventsRepository: RefreshFlags = RefreshFlagsPresenter()
    private val loader: LoginView = LoginPresenter(this)
    override fun getEventsRepository(): RefreshFlags = eventsRepository
    override fun getLoader(): LoginView = loader
    override fun getDisposable(): ResultRequestHandler? = callbacks
    /**
     * Posted from onStart only while a Google refresh is flagged, and removed in onStop. When it
     * fires, it hides the sign-in progress, the refresh indicator and the spinner.
     */
    private val retryAction = Runnable { disableSettings(this) }
    override fun getRetryAction(): Runnable = retryAction

    private fun registerCallbacks() {
        val navigator = appContainer.getNavigator(requireActivity())
        setCallbacks(navigator)
        // The handler comes from the navigator set just above, so it is null only if the navigator
        // is. Results for request code 1 are then delivered back to this fragment through
        // IntentResultHandler.
        getDisposable()?.setResultListener(IntentResultHandler(this))
    }

    private fun handleOffice365Result(data: Intent?, school: School) {
        val host = appHost ?: return
        // Without the "expectedAttributes" bundle, no request is sent.
        val expectedAttributes: Bundle? = data?.getBundleExtra("expectedAttributes")
        expectedAttributes?.let {
            val code = it.getString("code")
            val auth = Office365Auth(code, school)
            val request = SignInRegistrationRequest()
            request.setAuth(auth)
            request.execute(host)
        }
    }

    private fun handleSimpleAuthResult(data: Intent?, school: School) {
        val host = appHost ?: return
        val expectedAttributes: Bundle? = data?.getBundleExtra("expectedAttributes")
        // A token starts a password sign-in. Otherwise the "/not-registered" flag hides the
        // spinner and shows the third action's error. If neither is present, the spinner turned on
        // by onActivityResult stays visible.
        expectedAttributes?.let {
            val accessToken = it.getString("smhw_token")
            val notRegistered = it.getBoolean("/not-registered")
            if (accessToken != null) {
                val auth = SimpleAuth(
                        webToken = accessToken, school = school, type = SimpleAuth.AuthType.PASSWORD)

                val request = SignInRegistrationRequest()
                request.setAuth(auth)
                request.execute(host)
            } else if (notRegistered) {
                loader.setSpinnerVisible(false)
                getReasonsRepository()?.showThirdActionError()
            }
        }
    }

    override fun getReasonsRepository(): MenuExpandAdapter? {
        return view
    }

    private fun disableSettings(fragment: DefaultThirdPartyAuthFragment) {
        fragment.loader.setSignInProgressVisible(false)
        fragment.loader.setRefreshVisible(false)
        fragment.loader.setSpinnerVisible(false)
    }

    protected fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // ActionButtonsView serves as the MenuExpandAdapter that getReasonsRepository returns, and
        // its root becomes the fragment's view.
        val view = ActionButtonsView(this, inflater, container)
        view.inflateContent()
        setView(view)
        return view.root
    }

    private fun restoreState(args: Bundle?) {
        eventsRepository.restoreState(args)
        getDisposable()?.restoreState(args)
    }

    /**
     * Each indicator is shown only while its own flag is set. With only isGoogleRefresh true, the
     * first is VISIBLE and the second and third are GONE.
     */
    private fun updateVisibility() {
        val first = getReasonsRepository()?.firstProgress
        first?.visibility = if (eventsRepository.isGoogleRefresh) View.VISIBLE else View.GONE
        val second = getReasonsRepository()?.secondProgress
        second?.visibility = if (eventsRepository.isOfficeRefresh) View.VISIBLE else View.GONE
        val third = getReasonsRepository()?.thirdProgress
        third?.visibility = if (eventsRepository.isRmUnifyRefresh) View.VISIBLE else View.GONE
    }

    fun setCallbacks(callbacks: ResultRequestHandler?) {
        this.callbacks = callbacks
    }

    fun setView(view: MenuExpandAdapter?) {
        this.view = view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registration must come before restoreState, which forwards the saved state to the
        // handler that registration installs.
        registerCallbacks()
        restoreState(savedInstanceState)
        updateVisibility()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val host = appHost ?: return
        // 1: navigator result, 2: Office 365 sign-in, 3: token sign-in
        when (requestCode) {
            1 -> getDisposable()?.onActivityResult(resultCode, data)
            2 -> {
                // -1 is Activity.RESULT_OK. A school with id 0 is treated the same as no school,
                // and the user is sent to the school-not-selected tab.
                if (resultCode == -1) {
                    val school = school
                    if (school != null && school.id != 0L) {
                        handleOffice365Result(data, school)
                        loader.setRefreshVisible(true)
                    } else {
                        host.setSelectedTab(StringIds.schoolNotSelected, 0)
                        loader.showResult()
                    }
                } else {
                    host.setSelectedTab(StringIds.office365SignInFailed, 0)
                }
            }
            3 -> {
                if (resultCode == -1) {
                    val school = school
                    if (school != null && school.id != 0L) {
                        loader.setSpinnerVisible(true)
                        handleSimpleAuthResult(data, school)
                    } else {
                        host.setSelectedTab(StringIds.schoolNotSelected, 0)
                        loader.showResult()
                    }
                } else {
                    host.setSelectedTab(StringIds.simpleSignInFailed, 0)
                }
            }
            else -> {
                // Any unrecognised request code clears all three indicators, just as the retry
                // action does.
                loader.setSignInProgressVisible(false)
                loader.setRefreshVisible(false)
                loader.setSpinnerVisible(false)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return createContentView(inflater, container)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        if (appHost != null) {
            if (requestCode == 4) {
                if (grantResults.isNotEmpty()) {
                    // Launches the system login only when request code 4 returns with its first
                    // result granted (0 is PERMISSION_GRANTED). Every other path returns without
                    // any action.
                    if (grantResults[0] == 0) {
                        loader.launchSystemLogin()
                        return
                    }
                    return
                }
            }
            return
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        eventsRepository.saveState(outState)
        getDisposable()?.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        if (eventsRepository.isGoogleRefresh) {
            // The retry fires 60 seconds after the fragment starts if the Google refresh has not
            // finished by then.
            handler.postDelayed(retryAction, 60000L)
        }
    }

    override fun onStop() {
        handler.removeCallbacks(retryAction)
        // Removing the retry here keeps it from firing against a stopped fragment, and the handler
        // drops any pending work.
        getDisposable()?.dismissPending()
        super.onStop()
    }

    override fun onDestroy() {
        getDisposable()?.onDestroy()
        super.onDestroy()
    }

    override fun requestFocus(): Boolean {
        return getReasonsRepository()?.root?.requestFocus() ?: false
    }
}
