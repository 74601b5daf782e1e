/*
 * Shows a splash progress bar and uses flags in a shared preference file to choose between
 * animating it to full and showing an indeterminate spinner. When the animation ends, the fragment
 * hands the next request to the host and then asks the host to finish loading. When login has
 * already passed, it also signs in again with the stored school token. The methods share the
 * preference flags: openNextScreen sets "access_splash_passed", showDialog clears
 * "access_login_passed", and hideLoading sets it. Bar progress and the refreshing flag survive
 * recreation through the saved instance state.
 */
package com.priritec.auth.ui.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity.RESULT_OK
import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import common.CommonStrings
import app.presenter3.ProgressView
import app.request.SplashClarificationRequest
import app.request.SplashSearchSchoolRequest
import requests.TokenSignInRequest
import res.LayoutIds
import app.navigation4.StringIds
import app.ids2.ViewIds
import app.school.view.SchoolScreen
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.TokenAuth
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.DefaultAlertDialogFragmentLegacy

class DefaultSplashFragment : BaseAppFragment(), ProgressView {
    /**
     * Null until setupProgressBar runs in onActivityCreated, so the bar calls made earlier through
     * the null-safe chain do nothing.
     */
    private var progressHolder: ProgressHolder? = null
    private var refreshing = false

    private fun setupProgressBar() {
        progressHolder = ProgressHolder().also {
            it.view = view
            it.progressBar = it.view?.findViewById(ViewIds.progressBar)
        }
    }

    /**
     * Must run after setupProgressBar, because it writes the saved progress into the bar that
     * setupProgressBar found. The animator then starts from that value instead of zero.
     */
    private fun restoreState(savedState: Bundle?) {
        savedState?.let {
            progressHolder?.progressBar?.apply {
                progress = savedState.getInt("progress")
            }
            setProgressVisible(savedState.getBoolean("refreshing"))
        }
    }

    override fun showDialog() {
        getSchoolHost() ?: return
        // The inner apply() is the Editor's asynchronous write, not the Kotlin scope function.
        // openNextScreen runs inside the same block, so it is skipped when no preferences are
        // available.
        getSharedPreferences("uk.co.pelrevan.android.SatchelApp", MODE_PRIVATE)?.edit()
                ?.apply {
                    putBoolean("access_login_passed", false)
                    apply()
                    openNextScreen()
                }
    }

    fun isRefreshing(): Boolean {
        return refreshing
    }

    override fun setProgressVisible(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    /**
     * Passes the request to the host inside a Bundle keyed by the Result class name, the same key
     * that setSwipeEnabled uses.
     */
    fun openNextScreen() {
        val host = getSchoolHost() ?: return
        var preferences = getSharedPreferences("uk.co.pelrevan.android.SatchelApp", MODE_PRIVATE)
                ?.edit()
        preferences?.putBoolean("access_splash_passed", true)
        preferences?.apply()
        val request = SplashSearchSchoolRequest()
        val args = Bundle()
        args.putParcelable(Result::class.java.name, request)
        host.onSaveState(args)
    }

    override fun finishActivity() {
        getSchoolHost()?.apply {
            val fragment = DefaultAlertDialogFragmentLegacy.createWithResIds(
                    0, StringIds.unsupportedAccountTitle, CommonStrings.unsupportedAccountMessage,
                    0, CommonStrings.alertButtonText, null)
            // The tag lets this alert be found again in the fragment manager.
            getSupportFragmentManager().beginTransaction()
                    .add(fragment, "ALERT_UNSUPPORTED_ACCOUNT")
                    .commit()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupProgressBar()
        restoreState(savedInstanceState)
        val preferences = getSharedPreferences("uk.co.pelrevan.android.SatchelApp", MODE_PRIVATE)
        val splashPassed = preferences?.getBoolean("access_splash_passed", false) ?: false
        val loginPassed = preferences?.getBoolean("access_login_passed", false) ?: false
        // Animates on a first run (neither flag set) or once login has passed. If only the splash
        // has passed, the bar spins indeterminately and no completion callback is attached.
        if (!splashPassed || loginPassed) {
            progressHolder?.progressBar?.isIndeterminate = false
            val progress = progressHolder?.progressBar?.progress ?: 0
            val animator = ObjectAnimator.ofInt(
                    progressHolder?.progressBar, "progress", progress, 100)
            // The duration scales with the distance left. Restored progress 40 gives 2000 * 60 /
            // 100 = 1200 ms, progress 0 gives 2000 ms, and progress 100 gives 0 ms.
            animator.duration = 2000 * (100 - progress) / 100L
            animator.startDelay = 1_000L
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    val host = getSchoolHost() ?: return
                    if (!loginPassed) {
                        openNextScreen()
                    }
                    // The fragment may have been detached during the 500 ms delay, so
                    // finishLoading is skipped unless it is still added.
                    handler.postDelayed({
                        if (isAdded) {
                            host.finishLoading()
                        }
                    }, 500)
                }
            })
            animator.start()
        } else {
            progressHolder?.progressBar?.isIndeterminate = true
        }
        val school = school
        // A recreated fragment restores "refreshing" as true after a sign-in has started, so the
        // token request is not sent a second time.
        if (!isRefreshing() && loginPassed) {
            // Signs in again with the stored school token
            val host = getSchoolHost()
            if (host is SchoolScreen && !host.model.isSyncPending() && school != null) {
                val auth = TokenAuth(school)
                val request = TokenSignInRequest()
                request.setAuth(auth)
                // Marks the fragment as refreshing before the request runs, so the flag saved in
                // onSaveInstanceState reflects the request in flight.
                setProgressVisible(true)
                request.execute(host)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.splashFragment, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("progress", progressHolder?.progressBar?.progress ?: 0)
        outState.putBoolean("refreshing", isRefreshing())
    }

    override fun requestFocus(): Boolean {
        return progressHolder?.view?.requestFocus() ?: false
    }

    override fun hideLoading() {
        val host = getSchoolHost() ?: return
        getSharedPreferences("uk.co.pelrevan.android.SatchelApp", MODE_PRIVATE)
                ?.edit()
                ?.apply {
                    // Sets every auto-refresh flag and marks login as passed, so a later
                    // onActivityCreated takes the animated path and re-signs in with the token.
                    putBoolean("access_children_autorefresh", true)
                    putBoolean("access_login_passed", true)
                    putBoolean("access_workset_autorefresh", true)
                    putBoolean("notification_centre_autorefresh", true)
                    putBoolean("access_announcements_autorefresh", true)
                    apply()
                    val args = Bundle()
                    val schoolScreen = host as? SchoolScreen
                    schoolScreen?.restoreState(args)
                    val intent = Intent()
                    intent.putExtras(args)
                    // Returns RESULT_OK with the extras that the school screen wrote into args.
                    host.setActivityResult(RESULT_OK, intent)
                    host.dismissSnackbar()
                    schoolScreen?.refresh()
                }
        // The second preference file is cleared only after the host check above has passed.
        getSharedPreferences("app.satchelcontainer.myDrive", MODE_PRIVATE)?.edit()
                ?.clear()
                ?.apply()
    }

    override fun setSwipeEnabled(enabled: Boolean) {
        val host = getSchoolHost() ?: return
        // Without a token, nothing is sent to the host. The enabled value becomes onlyConsent on
        // the request.
        val request = getToken()?.let {
            SplashClarificationRequest().apply {
                tokenData = it
                onlyConsent = enabled
            }
        } ?: return

        val args = Bundle()
        args.putParcelable(Result::class.java.name, request)
        host.onSaveState(args)
    }

    /**
     * Holds the fragment's root view and bar so that requestFocus and the animation can reach
     * them.
     */
    private class ProgressHolder {
        var view: View? = null
        var progressBar: ProgressBar? = null
    }
}
