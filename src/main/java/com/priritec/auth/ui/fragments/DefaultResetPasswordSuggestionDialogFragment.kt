package com.priritec.auth.ui.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import fragmentargs.ActionKeys as ResultCodes
import commonresources.CommonStyles as AppTheme
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.fragments.BaseAppDialogFragment
import yf.SuggestionDialog

class DefaultResetPasswordSuggestionDialogFragment : BaseAppDialogFragment() {

    /**
     * The action travels in the arguments bundle so it survives the dialog being recreated.
     */
    companion object Factory {
        fun newInstance(action: ExecutableAction?) =
            DefaultResetPasswordSuggestionDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("forgotPasswordButtonAction", action)
                }
            }
    }

    /**
     * The tag is read each time the result is built, after the dialog has been shown with a tag;
     * a non-null tag must match a
     * ActionType name exactly or valueOf throws.
     */
    private val source: ActionType?
        get() = tag?.let { ActionType.valueOf(it) }

    private val forgotPasswordButtonAction: ExecutableAction?
        get() = arguments?.getParcelable<ExecutableAction>("forgotPasswordButtonAction")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        SuggestionDialog(
            requireActivity(),
            AppTheme.dialogTheme,
            // The button only gets a listener when an action was passed in
            forgotPasswordButtonAction?.let { action ->
                View.OnClickListener {
                    // Without an action handler the click does nothing and the dialog stays open.
                    getSchoolHost()?.let { handler ->
                        val stat = Result("${source?.name}/${ResultCodes.OK}")
                        handler.onActionComplete(action, stat)
                        dismiss()
                    }
                }
            }
        )
}
