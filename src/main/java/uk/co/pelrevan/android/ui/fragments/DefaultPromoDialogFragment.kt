/*
 * Shows a PromoDialog whose title, description, button text and button action travel in the
 * fragment arguments, so they come back when the fragment is recreated. Clicking the button
 * reports a result named from the dialog's tag to the action handler and then dismisses the
 * dialog.
 */
package uk.co.pelrevan.android.ui.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionType as AsyncLoadType
import uk.co.pelrevan.android.ui.actions.ExecutableAction as DialogAction
import fragmentargs.ActionKeys as DialogButton
import app.dialogs2.MessageDialog as PromoDialog

class DefaultPromoDialogFragment : BaseAppDialogFragment(), PromoDialogView {

	companion object Factory {
		fun create(
			title: String? = null,
			description: String? = null,
			buttonText: String? = null,
			buttonAction: DialogAction? = null
		): DefaultPromoDialogFragment =
			DefaultPromoDialogFragment().apply {
				arguments = Bundle().apply {
					putString("titleText", title)
					putString("descriptionText", description)
					putString("buttonText", buttonText)
					putParcelable("buttonAction", buttonAction)
				}
			}
	}

	/**
	 * Read from the tag the dialog was shown with, each time the result is built; a tag that names
	 * no AsyncLoadType would throw.
	 */
	private val type: AsyncLoadType?
		get() = this.tag?.let {
			AsyncLoadType.valueOf(it)
		}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

		val title = arguments?.getString("titleText")
		val description = arguments?.getString("descriptionText")
		val buttonText = arguments?.getString("buttonText")
		val buttonAction = arguments?.getParcelable<DialogAction>("buttonAction")

		return PromoDialog(
			requireActivity(),
			title,
			description,
			buttonText,
			if (buttonAction != null) object : View.OnClickListener {
				override fun onClick(v: View) {
					// With no actionHandler, the click does nothing and the dialog stays open.
					actionHandler?.let {
						// With no tag, type is null and the result string starts with "null".
						val result = Result("${type?.name}/${DialogButton.OK}")
						it.onActionComplete(buttonAction, result)
						dismiss()
					}
				}
			}
			else null
		)
	}
}
