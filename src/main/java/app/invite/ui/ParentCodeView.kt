/*
 * Shows a student's parent code. inflateViews inflates the layout, puts a pin icon on the left of
 * the pin text, renders the instructions from HTML and sends taps on the pin to
 * ParentCodeCopyClickListener. showPinMessage formats a code into an HTML message, or falls back
 * to the placeholder, then showRecoveryPin sets the text and decides container visibility from the
 * presenter's own text. showLoading toggles the loading view.
 */
package app.invite.ui

import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import app.base.BaseScreen
import app.settings.listeners.ParentCodeCopyClickListener
import com.priritec.settings.ui.fragments.DefaultStudentParentCodeFragment
import contracts.ParentCodeScreen
import settingsres.DrawableRes
import settingsres.IdRes
import settingsres.LayoutRes
import settingsres.ParentStringRes
import app.navigation4.StringIds
import res.ViewIds

open class ParentCodeView(
	partial: DefaultStudentParentCodeFragment,
	inflater: LayoutInflater,
	group: ViewGroup?) : BaseScreen(partial, inflater, group), ParentCodeScreen {

	private var pinText: TextView? = null
	private var loadingView: View? = null
	private var pinContainer: View? = null
	override lateinit var root: View

	private fun bindListeners(fragment: DefaultStudentParentCodeFragment) {
		pinText?.setOnClickListener(ParentCodeCopyClickListener(fragment))
	}

	override fun inflateViews() {
		val fragment = partial as DefaultStudentParentCodeFragment
		// root is assigned only when host is non-null, and showPinMessage reads root.context, so
		// inflation must have succeeded first.
		val activity = fragment.host
		if(activity != null ) {
			root = layoutInflater.inflate(LayoutRes.parentCode, container, false)
			pinText = root.findViewById(IdRes.pinText)
			pinText?.setCompoundDrawablesWithIntrinsicBounds(
				ContextCompat.getDrawable(root.context, DrawableRes.pinIcon),
				null, null, null
			)
			loadingView = root.findViewById(ViewIds.loadingView)
			pinContainer = root.findViewById(IdRes.pinContainer)
			val info: TextView? = root.findViewById(IdRes.instructionText)
			// Legacy mode turns the markup in the string resource into spans before it is set on
			// the label.
			val instructions = HtmlCompat.fromHtml(
				root.context.getString(ParentStringRes.instructions),
				HtmlCompat.FROM_HTML_MODE_LEGACY
			)
			info?.text = instructions
			bindListeners(fragment)
		}
	}

	/**
	 * Visibility follows the presenter's code, not the text shown, so a placeholder keeps the
	 * container hidden while that code is null or empty.
	 */
	protected open fun showRecoveryPin(recoveryPinText: CharSequence) {
		pinText?.text = recoveryPinText
		// The container is only shown once a non-empty recovery pin is known
		pinContainer?.visibility = if((partial as DefaultStudentParentCodeFragment).presenter.getText() != null) {
			if((partial as DefaultStudentParentCodeFragment).presenter.getText()?.isEmpty() == true) {
				View.GONE
			} else {
				View.VISIBLE
			}
		} else View.GONE
	}

	override fun showLoading(show: Boolean) {
		loadingView?.visibility = if(show) View.VISIBLE else View.GONE
	}

	override fun submitResultCode(resultCode: String) {
		val fragment = partial as DefaultStudentParentCodeFragment
		// The result code is not used; the call only selects a tab on the school view, when there
		// is one.
		fragment.schoolView?.setSelectedTab(StringIds.parentCodeTab, 1)
	}

	override fun showPinMessage(s: String?, placeholder: String) {
		val fragment = partial as DefaultStudentParentCodeFragment
		// A detached fragment gets no text update.
		if(!fragment.isAdded) return
		// With s = "1234" the pinMessage resource is formatted with it and parsed as HTML; with
		// null the placeholder is shown as plain text, and showRecoveryPin then hides the
		// container if the presenter's text is null or empty.
		showRecoveryPin(if(s!=null) {
			HtmlCompat.fromHtml(root.context.getString(ParentStringRes.pinMessage, s), HtmlCompat.FROM_HTML_MODE_LEGACY)
		} else {
			SpannedString.valueOf(placeholder)
		})
	}
}
