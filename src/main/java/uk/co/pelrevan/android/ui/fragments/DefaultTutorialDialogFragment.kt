/*
 * Shows a TutorialDialog of TutorialItem pages with up to two buttons, each built only when its
 * action was given. The factory puts the items, texts and actions into the arguments, and
 * onCreateDialog reads them back, using an empty list when no items are stored. A click hands the
 * action and a result built from type to the action handler and dismisses the dialog. The top
 * button reports OK and the bottom button reports CANCEL.
 */
package uk.co.pelrevan.android.ui.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.TutorialItem
import uk.co.pelrevan.android.ui.actions.ActionType as AsyncLoadType
import uk.co.pelrevan.android.ui.actions.ExecutableAction as DialogAction
import fragmentargs.ActionKeys as DialogButton
import app.dialogs2.TutorialDialog

class DefaultTutorialDialogFragment : BaseAppDialogFragment(), TutorialDialogView {

	companion object Factory {
		fun create(
			tutorialItems: List<TutorialItem>,
			topButtonText: String? = null,
			topButtonAction: DialogAction? = null,
			bottomButtonText: String? = null,
			bottomButtonAction: DialogAction? = null,
		): DefaultTutorialDialogFragment =
			DefaultTutorialDialogFragment().apply {
				arguments = Bundle().apply {
					// Keyed by the TutorialItem class name, and the list is copied into an
					// ArrayList because the Bundle method takes one.
					putParcelableArrayList(TutorialItem::class.java.name, ArrayList(tutorialItems))
					putString("topButtonText", topButtonText)
					putParcelable("topButtonAction", topButtonAction)
					putString("bottomButtonText", bottomButtonText)
					putParcelable("bottomButtonAction", bottomButtonAction)
				}
			}
	}

	/**
	 * Computed once, when the fragment instance is constructed, from the tag it has at that
	 * moment; unlike a getter, it does not see later tag changes.
	 */
	private val type: AsyncLoadType? = this.tag?.let {
		AsyncLoadType.valueOf(it)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

		val items = arguments?.getParcelableArrayList<TutorialItem>(TutorialItem::class.java.name)
		val topButtonText = arguments?.getString("topButtonText")
		val topButtonAction = arguments?.getParcelable<DialogAction>("topButtonAction")
		val bottomButtonText = arguments?.getString("bottomButtonText")
		val bottomButtonAction = arguments?.getParcelable<DialogAction>("bottomButtonAction")

		return TutorialDialog(
			requireActivity(),
			R.style.SmhwDialogTheme_Slim_NoBackground,
			items ?: listOf(),
			topButtonText,
			if (topButtonAction != null) object : View.OnClickListener {
				override fun onClick(v: View) {
					// With no actionHandler, the click does nothing and the dialog stays open.
					actionHandler?.let {
						val result = Result("${type?.name}/${DialogButton.OK}")
						it.onActionComplete(topButtonAction, result)
						dismiss()
					}
				}
			}
			else null,
			bottomButtonText,
			if (bottomButtonAction != null) object : View.OnClickListener {
				override fun onClick(v: View) {
					actionHandler?.let {
						val result = Result("${type?.name}/${DialogButton.CANCEL}")
						it.onActionComplete(bottomButtonAction, result)
						dismiss()
					}
				}
			}
			else null
		)
	}
}
