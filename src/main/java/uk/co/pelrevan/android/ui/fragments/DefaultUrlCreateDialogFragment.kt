package uk.co.pelrevan.android.ui.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import fragmentargs.HostFragment
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.StringIds
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionCallback
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.fragments.requests.TransferRequest as UrlSetRequest

class DefaultUrlCreateDialogFragment : BaseAppDialogFragment(), HostFragment {
	override fun onCreateDialog(bundle: Bundle?): Dialog {
		lateinit var dialog: Dialog
		val builder = AlertDialog.Builder(requireContext())
		val linearLayout = LinearLayout(activity)
		linearLayout.orientation = LinearLayout.VERTICAL
		val textView = TextView(activity)
		textView.text = getString(StringIds.urlDialogMessage)
		val textParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		)
		textParams.leftMargin = resources.getDimensionPixelSize(DimenRes.dialogMargin)
		textParams.topMargin = resources.getDimensionPixelSize(DimenRes.dialogMargin)
		textParams.rightMargin = resources.getDimensionPixelSize(DimenRes.dialogMargin)
		val editText = EditText(activity)
		val editParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		)
		editParams.leftMargin = resources.getDimensionPixelSize(DimenRes.dialogMargin)
		editParams.topMargin = resources.getDimensionPixelSize(DimenRes.dialogMargin)
		editParams.rightMargin = resources.getDimensionPixelSize(DimenRes.dialogMargin)
		editText.setHint(StringIds.urlHint)
		editText.setHintTextColor(ContextCompat.getColor(requireContext(), ColorRes2.urlHintColor))
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(DimenRes.editTextSize))
		editText.setBackgroundResource(android.R.color.transparent)
		// Rejects any input that contains whitespace
		editText.filters = arrayOf<InputFilter>(object : InputFilter {
			override fun filter(
				charSequence: CharSequence,
				start: Int,
				end: Int,
				spanned: Spanned,
				dstart: Int,
				dend: Int
			): CharSequence? {
				// Returning "" drops the whole inserted chunk, not only its whitespace, so pasting
				// "a b" inserts nothing; returning null accepts the input unchanged.
				var hasWhitespace = false
				for (index in start until end) {
					if (Character.isWhitespace(charSequence[index])) {
						hasWhitespace = true
					}
				}
				return if (hasWhitespace) "" else null
			}
		})
		// The prefill sits one level down, in the "TransitionPack" bundle that newInstance wraps
		// around the caller's bundle; if either bundle is missing, optString stays null and the
		// field is not prefilled.
		val arguments = arguments
		var optString: String? = null
		if (arguments != null) {
			val bundle2 = arguments.getBundle("TransitionPack")
			if (bundle2 != null) {
				optString = bundle2.getString("Url")
			}
		}
		linearLayout.addView(textView, textParams)
		linearLayout.addView(editText, editParams)
		builder.setView(linearLayout)
		// Null listeners still create the buttons; the positive button's listener is replaced in
		// onShow, which bypasses AlertDialog's automatic dismiss so invalid input keeps the dialog
		// open.
		builder.setPositiveButton(getString(StringIds.urlDialogPositive), null as DialogInterface.OnClickListener?)
		builder.setNegativeButton(getString(StringIds.urlDialogNegative), null as DialogInterface.OnClickListener?)
		dialog = builder.create()
		dialog.setOnShowListener(object : DialogInterface.OnShowListener {
			override fun onShow(dialogInterface: DialogInterface) {
				// -1 is DialogInterface.BUTTON_POSITIVE.
				val button = (dialogInterface as? AlertDialog)?.getButton(-1)
				button?.setOnClickListener(object : View.OnClickListener {
					override fun onClick(view: View) {
						val navigationController: Any? = activity
						val callback: ActionCallback? = navigationController as? ActionCallback
						// Without an ActionCallback activity the click does nothing and the dialog
						// stays open.
						if (callback == null) {
							return
						}
						// Trims every character at or below ' ', so control characters go as well
						// as spaces.
						val trim = editText.text.toString().trim() { it <= ' ' }
						var uri = Uri.parse(trim)
						if (uri.scheme == null) {
							uri = Uri.parse("http://" + trim)
						}
						if (!uri.scheme.equals("http", true)) {
							if (!uri.scheme.equals("https", true)) {
								hostActivity?.setSelectedTab(StringIds.invalidUrlScheme, 0)
								return
							}
						}
						// Trailing empty labels are dropped, so "example.com." gives ["example",
						// "com"]; a null host gives a count of 0.
						val labelList = uri.host?.split("\\.".toRegex())?.dropLastWhile { it.isEmpty() }
						val labels = labelList?.toTypedArray()
						val length = labels?.size ?: 0
						val firstLabel = if (labels != null && length > 0) labels[0] else null
						// A leading "www" label does not count towards the host's labels
						val labelCount = if (length > 0 && firstLabel.equals("www", true)) length - 1 else length
						if (labelCount >= 2) {
							// The result carries this fragment's tag under the ActionType class
							// name and the Uri under the Uri class name, so the receiver can tell
							// which dialog produced the address.
							callback.onActionComplete(
								UrlSetRequest(), Result("ASYNC/simple/ok").apply {
									data = Bundle().apply {
										putString(ActionType::class.java.name, this@DefaultUrlCreateDialogFragment.tag)
										putParcelable(Uri::class.java.name, uri)
									}
								}
							)
							// Dismissal happens only on this success path.
							dialogInterface.dismiss()
							return
						}
						hostActivity?.setSelectedTab(StringIds.invalidUrlHost, 0)
					}
				})
				// Asks for the soft keyboard with flag 1 (SHOW_IMPLICIT) and ignores a
				// NullPointerException from the call.
				val focusedView: Any? = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
				val inputMethodManager = focusedView as? InputMethodManager
				if (inputMethodManager != null) {
					try {
						inputMethodManager.showSoftInput(editText, 1)
					} catch (ignored: NullPointerException) {
					}
				}
				// Prefill and cursor placement happen only while the field is empty, so showing
				// the dialog again does not overwrite typed text; the cursor goes to the end of
				// the text.
				if (TextUtils.isEmpty(editText.text)) {
					if (!TextUtils.isEmpty(optString)) {
						editText.setText(optString)
					}
					editText.setSelection(editText.text.length)
				}
			}
		})
		return dialog
	}

	companion object {
		/**
		 * The caller's bundle is stored as a nested entry; a null bundle means no prefill.
		 */
		fun newInstance(bundle: Bundle?): DefaultUrlCreateDialogFragment {
			return DefaultUrlCreateDialogFragment().apply { arguments = Bundle().apply { putBundle("TransitionPack", bundle) } }
		}
	}
}
