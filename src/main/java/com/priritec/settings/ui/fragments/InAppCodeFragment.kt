/*
 * Runs the invite-code entry step. It builds one of two code views depending on the activity,
 * connects that view to a presenter the fragment keeps for its whole life, and exposes both
 * through the host getters. The presenter's isRefreshing flag controls the secondary view:
 * setCodeVisible sets the flag, onActivityCreated applies it, and onStart schedules a hide sixty
 * seconds later that onStop and setCodeVisible cancel. A global-layout listener, added in
 * onActivityCreated and removed in onDestroyView, scrolls the code container into view whenever
 * the keyboard looks open.
 */
package com.priritec.settings.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ScrollView
import app.base.ContentViewProvider
import invitescreen.ActionControl
import schoolcontracts.SchoolLoginContract
import fragmentargs.InviteCodeHost
import app.notifications.settings.SchoolSettingsPresenter
import resources.IdRes
import app.state.SessionState
import uk.co.pelrevan.android.ui.fragments.BaseCodeFragment
import app.invite.ui.InviteCodeView
import signin.SignInScreen

class InAppCodeFragment : BaseCodeFragment(), ViewTreeObserver.OnGlobalLayoutListener, InviteCodeHost {
    private val presenter: SchoolLoginContract = SchoolSettingsPresenter()
    private var codeView: ActionControl? = null
    /**
     * Inside this lambda `this` is the fragment. The same Runnable instance is passed to both
     * postDelayed and removeCallbacks, so cancelling matches the pending hide.
     */
    private val hideRunnable = Runnable { hideCodeTask(this) }

    override fun getContentView(): View? = codeView?.getInviteCodeInput()

    /** On the sign-in screen the step takes a student's PIN as well as a parent's invite code. */
    override fun createCodeView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view: ActionControl = if (activity is SignInScreen) {
            app.auth.views.InviteCodeView(this, inflater, container)
        } else {
            InviteCodeView(this, inflater, container)
        }
        // codeView is only set here, so every codeView?. call made before the view is created does
        // nothing.
        view.onViewCreated()
        presenter.setViewContract(view)
        setCodeView(view)
        return view.rootView
    }

    override fun setCodeVisible(visible: Boolean) {
        // Any pending sixty-second hide is cancelled first, so a hide queued earlier cannot undo
        // this newer call.
        handler.removeCallbacks(hideRunnable)
        presenter.isRefreshing = visible
        codeView?.getSecondaryView()?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun clearCodeIfSignedIn() {
        // The input is cleared only when both a host and a user are present; if either is null the
        // text is kept.
        if (appHost != null && user != null) {
            codeView?.getInviteCodeInput()?.setText("")
        }
    }

    override fun clearCodeInput() {
        codeView?.getInviteCodeInput()?.setText("")
    }

    override fun setLoading(loading: Boolean) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, because registerLayoutListener and updateCodeVisibility
        // act on view and codeView and do nothing while those are null.
        registerCallbacks()
        updateCodeVisibility()
        loadUserCodeIfNeeded()
    }

    override fun onStart() {
        super.onStart()
        if (presenter.isRefreshing) {
            // This only happens while refreshing: 60,000 ms later hideRunnable calls
            // setCodeVisible(false), which clears the flag and hides the secondary view.
            handler.postDelayed(hideRunnable, 60_000)
        }
    }

    override fun onStop() {
        handler.removeCallbacks(hideRunnable)
        super.onStop()
    }

    override fun onDestroyView() {
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    override fun onGlobalLayout() {
        if (isKeyboardVisible()) {
            // Every layout pass that finds the keyboard open posts another scroll, 300 ms later.
            handler.postDelayed(Runnable { scrollToCodeTask(this) }, 300)
        }
    }

    fun scrollToCode() {
        val root = view ?: return
        // The root itself is used when it is a ScrollView, otherwise the view with id scrollView;
        // if neither exists, or there is no code container, nothing scrolls.
        val scroll = root as? ScrollView ?: root.findViewById<ScrollView>(IdRes.scrollView) ?: return
        var current: View? = root.findViewById<View>(IdRes.codeContainer) ?: return
        // top is relative to the parent, so each ancestor's top is added. Example: container top
        // 40 inside a layout whose top is 200 in the scroll view gives one loop pass, 40 + 200 =
        // 240.
        var totalY = current!!.top
        // Add up the offsets of every ancestor below the scroll view
        while (current?.parent != scroll) {
            totalY += if (current is View?) (current?.parent as? View)?.top ?: 0 else 0
            current = current?.parent as? View
        }
        scroll.scrollTo(0, totalY)
    }

    fun isKeyboardVisible(): Boolean {
        val root = view ?: return false
        val visible = root.rootView ?: return false
        // The window is noticeably taller than the fragment while the keyboard is shown
        return visible.height - root.height > 100
    }

    private fun updateCodeVisibility() {
        codeView?.getSecondaryView()?.visibility =
            if (presenter.isRefreshing) View.VISIBLE else View.GONE
    }

    private fun loadUserCodeIfNeeded() {
        // The presenter lives as long as this fragment instance, so the lookup runs once and later
        // onActivityCreated calls skip it.
        if (!presenter.isInitialized) {
            loadUserCode()
        }
    }

    private fun loadUserCode() {
        val host = appHost ?: return
        val user = host.getCurrentUser()
        if (user != null) {
            // The school is looked up by the current user's id; with no user it is reset to null.
            // Either way the presenter is then marked initialized.
            presenter.school = host.getSchoolById(user.id)
        } else {
            presenter.school = null
        }
        presenter.isInitialized = true
    }

    private fun registerCallbacks() {
        registerLayoutListener(this)
    }

    fun registerLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        view?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
    }

    override fun getSessionState(): SessionState = presenter

    override fun getCodeViewModel(): SchoolLoginContract = presenter

    override fun getCodeDelegate(): ActionControl? = codeView

    override fun getContentViewProvider(): ContentViewProvider? = codeView

    fun setCodeView(view: ActionControl?) {
        codeView = view
    }

    private companion object {
        private fun hideCodeTask(fragment: InAppCodeFragment) {
            fragment.setCodeVisible(false)
        }

        private fun scrollToCodeTask(fragment: InAppCodeFragment) {
            fragment.scrollToCode()
        }
    }
}
