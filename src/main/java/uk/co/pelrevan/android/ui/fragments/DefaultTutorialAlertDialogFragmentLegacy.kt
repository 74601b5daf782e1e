/*
 * Shows the same kind of tutorial dialog, set up by a factory that stores the items, button texts
 * and ExecutableActions in the fragment arguments. Instead of running the actions, each button
 * reports completion to the host activity and then dismisses the dialog. The report is a Result
 * that names the dialog kind, taken from the fragment tag, followed by OK for the top button or
 * CANCEL for the bottom one.
 */
package uk.co.pelrevan.android.ui.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View

import fragmentargs.ActionKeys
import fragmentargs.HostFragment

import app.navigation4.PluralIds

import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.TutorialItem
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.actions.ExecutableAction

import app.dialogs2.TutorialDialog as TutorialAlertDialog

class DefaultTutorialAlertDialogFragmentLegacy : BaseAppDialogFragment(), HostFragment {

    companion object Factory {
        fun create(tutorialItems: List<TutorialItem>,
                   topButtonText: String? = null,
                   topButtonAction: ExecutableAction? = null,
                   bottomButtonText: String? = null,
                   bottomButtonAction: ExecutableAction? = null): DefaultTutorialAlertDialogFragmentLegacy =
                DefaultTutorialAlertDialogFragmentLegacy().apply {
                    arguments = Bundle().also { b ->
                        b.putParcelableArrayList(TutorialItem::class.java.name, ArrayList(tutorialItems))
                        b.putString("topButtonText", topButtonText)
                        b.putParcelable("topButtonAction", topButtonAction)
                        b.putString("bottomButtonText", bottomButtonText)
                        b.putParcelable("bottomButtonAction", bottomButtonAction)
                    }
                }
    }

    /**
     * Read when a button reports, after the dialog has been shown with its tag. A tag that is not
     * an ActionType constant makes valueOf throw.
     */
    private val dialogKind: ActionType?
        get() = tag?.let { ActionType.valueOf(it) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // These keys mirror the ones written by create, and a null list becomes empty.
        val tutorialItems = arguments?.getParcelableArrayList<TutorialItem>(TutorialItem::class.java.name)
        val topButtonText = arguments?.getString("topButtonText")
        val topButtonAction = arguments?.getParcelable<ExecutableAction>("topButtonAction")
        val bottomButtonText = arguments?.getString("bottomButtonText")
        val bottomButtonAction = arguments?.getParcelable<ExecutableAction>("bottomButtonAction")

        return TutorialAlertDialog(
            requireActivity(),
            PluralIds.tutorialSteps,
            tutorialItems ?: emptyList(),
            topButtonText,
            skipListener = topButtonAction?.let {
                // A null action leaves the matching listener null.
                action -> View.OnClickListener {
                    hostActivity?.let {
                        // For a tag naming a constant FOO the result text is FOO/ followed by
                        // ActionKeys.OK; with no tag, dialogKind is null and the text starts with
                        // null/.
                        it.onActionComplete(action, Result("${dialogKind?.name}/${ActionKeys.OK}"))
                        // Dismissing happens only inside the hostActivity check, so a click with
                        // no host neither reports nor closes.
                        dismiss()
                    }
                }
            },
            finishText = bottomButtonText,
            finishListener = bottomButtonAction?.let {
                action -> View.OnClickListener {
                    hostActivity?.let {
                        // Same format as the top button, but ending in ActionKeys.CANCEL.
                        it.onActionComplete(action, Result("${dialogKind?.name}/${ActionKeys.CANCEL}"))
                        dismiss()
                    }
                }
            }
        )
    }
}
