/*
 * Runs a form screen for PIN reset or detail updates, joining a RegistrationFormView3 layout to a
 * UserSchoolPresenter session and a PinResetPresenter that acts on submission. At construction the
 * session gets the PinResetPresenter as its listener. onCreateView builds the view and registers
 * it with the session; onActivityCreated then restores session state and attaches key and click
 * handlers, so those handlers need the view to exist first. setEnabled keeps the session's
 * refreshing flag and the progress bar in step and cancels any pending 60-second auto-hide task.
 * The session's mode picks the input that gets focus: secondInput for "pinUpdate" (case ignored),
 * thirdInput otherwise.
 */
package com.priritec.auth.ui.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.ScrollView
import app.consent.PinResetContract
import app.consent.PinResetPresenter
import app.onboarding.contracts.PinResetBinding
import app.onboarding.contracts.PinResetSession
import app.ids2.ViewIds
import app.onboarding.UserSchoolPresenter
import presenter.UpdateDetailsScreen
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import app.auth.views.RegistrationFormView3 as RegistrationFormView

class DefaultAuthUpdateDetailsFragment : BaseAppFragment(),
	ViewTreeObserver.OnGlobalLayoutListener, UpdateDetailsScreen {

	private var reasonsRepository: PinResetBinding? = null

	private val eventsRepository: PinResetSession = UserSchoolPresenter()

	private val adapter: PinResetContract = PinResetPresenter(this)

	override fun getReasonsRepository(): PinResetBinding? = reasonsRepository

	override fun getEventsRepository(): PinResetSession = eventsRepository

	override fun getAdapter(): PinResetContract = adapter

	/**
	 * onStart posts this while a refresh is in progress; when it runs it hides the progress bar
	 * and clears the refreshing flag.
	 */
	private val hideProgressTask = Runnable { this.setEnabled(false) }

	init {
		this.eventsRepository.setListener(this.adapter)
	}

	/**
	 * Chains the keyboard's next and enter actions through the inputs: first and second both move
	 * focus to third, third moves to fourth, and done or enter on fourth clicks the action button,
	 * which submits the PIN reset through the adapter. Each handler returns true only when it
	 * handled the key, so other keys keep their default behaviour.
	 */
	private fun registerCallbacks() {
		val usernameInput = this.reasonsRepository?.firstInput
		usernameInput?.setOnEditorActionListener { _, actionId, event ->
			if (actionId == EditorInfo.IME_ACTION_NEXT || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
				val password = this.reasonsRepository?.thirdInput
				password?.requestFocus()
				true
			} else {
				false
			}
		}
		val passwordInput = this.reasonsRepository?.secondInput
		passwordInput?.setOnEditorActionListener { _, actionId, event ->
			if (actionId == EditorInfo.IME_ACTION_NEXT || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
				val password = this.reasonsRepository?.thirdInput
				password?.requestFocus()
				true
			} else {
				false
			}
		}
		val password = this.reasonsRepository?.thirdInput
		password?.setOnEditorActionListener { _, actionId, event ->
			if (actionId == EditorInfo.IME_ACTION_NEXT || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
				val button = this.reasonsRepository?.fourthInput
				button?.requestFocus()
				true
			} else {
				false
			}
		}
		val button = this.reasonsRepository?.fourthInput
		button?.setOnEditorActionListener { _, actionId, event ->
			if (actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
				val signInButton = this.reasonsRepository?.actionButton
				signInButton?.performClick()
				true
			} else {
				false
			}
		}
		val actionButton = this.reasonsRepository?.actionButton
		actionButton?.setOnClickListener {
			this.adapter.submitPinReset()
		}
	}

	/**
	 * With saved state the second input is re-enabled; on a fresh start setEnabled(false) hides
	 * the progress bar and clears refreshing.
	 */
	private fun restoreState(savedInstanceState: Bundle?) {
		this.eventsRepository.restoreState(savedInstanceState)
		if (savedInstanceState != null) {
			this.reasonsRepository?.secondInput?.isEnabled = true
		} else {
			this.setEnabled(false)
		}
	}

	/**
	 * Scrolls the scroll view (the root itself, or the ViewIds.scroll_view found inside it) so
	 * that the ViewIds.scroll_target view comes into place. It returns without scrolling if the
	 * fragment has no view or either view is missing.
	 */
	fun scrollToFocusedInput() {
		val rootView = this.view ?: return
		val scrollView = if (rootView is ScrollView) {
			rootView
		} else {
			rootView.findViewById<View>(ViewIds.scroll_view)
		} ?: return
		val editText = rootView.findViewById<View>(ViewIds.scroll_target) ?: return

		// Adds the target's own top and each ancestor's top until the direct child of the scroll
		// view is reached. For example, tops of 40 and 120 give a scroll of 160.
		var deltaY: Int = 0
		var target: View? = editText
		while (target?.parent !== scrollView) {
			deltaY += target?.top ?: 0
			target = target?.parent as? View
		}
		scrollView.scrollTo(0, deltaY)
	}

	protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
		val b = RegistrationFormView(this, inflater, container)
		b.inflateContent()
		this.eventsRepository.setViewContract(b)
		this.reasonsRepository = b
		return b.root
	}

	fun isKeyboardVisible(): Boolean {
		val rootView = this.view ?: return false
		val heightDiff = rootView.rootView.height - rootView.height
		// if more than 100 pixels, its probably a keyboard...
		return heightDiff > 100
	}

	override fun getContentView(): View? {
		return if (this.eventsRepository.mode.equals("pinUpdate", ignoreCase = true)) {
			this.reasonsRepository?.secondInput
		} else {
			this.reasonsRepository?.thirdInput
		}
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		this.restoreState(savedInstanceState)
		this.registerCallbacks()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return this.createView(inflater, container)
	}

	/**
	 * Runs on every layout pass, so while the root is over 100 pixels shorter than the window,
	 * each pass queues another scroll delayed by 300 ms.
	 */
	override fun onGlobalLayout() {
		if (this.isKeyboardVisible()) {
			this.handler.postDelayed({ this.scrollToFocusedInput() }, 300L)
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		this.eventsRepository.saveState(outState)
	}

	override fun onStart() {
		super.onStart()

		this.adapter.setEnabled(true)
		if (this.eventsRepository.refreshing) {
			// force hide progress after 60 seconds
			this.handler.postDelayed(this.hideProgressTask, 60000L)
		}
	}

	/**
	 * Removes the auto-hide task before disabling the adapter, so that the task cannot fire while
	 * the fragment is stopped.
	 */
	override fun onStop() {
		this.handler.removeCallbacks(this.hideProgressTask)
		this.adapter.setEnabled(false)

		super.onStop()
	}

	override fun requestFocus(): Boolean {
		return if (this.eventsRepository.mode.equals("pinUpdate", ignoreCase = true)) {
			this.reasonsRepository?.secondInput?.requestFocus() ?: false
		} else {
			this.reasonsRepository?.thirdInput?.requestFocus() ?: false
		}
	}

	override fun setEnabled(enabled: Boolean) {
		this.handler.removeCallbacks(this.hideProgressTask)
		this.eventsRepository.refreshing = enabled
		this.reasonsRepository?.progressBar?.apply {
			this.visibility = if (enabled) {
				View.VISIBLE
			} else {
				View.GONE
			}
		}
	}
}
