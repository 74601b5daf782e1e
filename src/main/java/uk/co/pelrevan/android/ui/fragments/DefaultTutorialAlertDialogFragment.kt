/*
 * Builds a tutorial dialog from navigation arguments, with optional top and bottom buttons whose
 * clicks run an ExecutableAction against the host activity. Each button listener is created only
 * when its action is present, and a click does nothing while hostActivity is null.
 */
package uk.co.pelrevan.android.ui.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View

import fragmentargs.HostFragment

import app.navigation2.TutorialNavArgs

import app.navigation4.PluralIds

import app.dialogs2.TutorialDialog as TutorialAlertDialog

class DefaultTutorialAlertDialogFragment : BaseAppDialogFragment(), HostFragment {

    val tutorialArgs: TutorialNavArgs?
        get() = arguments?.let { TutorialNavArgs.fromBundle(it) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertArgs = tutorialArgs

        // Every value is null when the fragment has no arguments, and the item list then falls
        // back to empty.
        val tutorialItems = alertArgs?.tutorialItems
        val topButtonText = alertArgs?.topButtonText
        val topButtonAction = alertArgs?.topButtonAction
        // The bottom button's text and action feed the dialog's finish slot, while the top ones
        // feed its skip slot.
        val snoozeButtonText = alertArgs?.bottomButtonText
        val dismissButtonAction = alertArgs?.bottomButtonAction

        return TutorialAlertDialog(
            requireActivity(),
            PluralIds.tutorialSteps,
            tutorialItems ?: emptyList(),
            topButtonText,
            skipListener = topButtonAction?.let {
                action -> View.OnClickListener { hostActivity?.let { action.execute(it) } }
            },
            finishText = snoozeButtonText,
            finishListener = dismissButtonAction?.let {
                action -> View.OnClickListener { hostActivity?.let { action.execute(it) } }
            }
        )
    }
}
