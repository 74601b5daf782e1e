/*
 * Shows an information dialog whose title, icon, description, action text and action come from an
 * ActionCard that newInstance places in the arguments. The tag the dialog is shown with is parsed
 * as an ActionType name. A click reports that name plus the OK key to the school host and then
 * dismisses the dialog.
 */
package com.priritec.auth.ui.fragments

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import authresources.AuthStrings
import commonresources.CommonStyles
import app.presenter3.ActionCard
import app.ui.dialog.InfoDialog
import fragmentargs.ActionKeys
import fragmentargs.HostFragment
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.fragments.BaseAppDialogFragment

class DefaultSignInSuggestionDialogFragment : BaseAppDialogFragment(),
    HostFragment {
    /**
     * Without a school host the click is ignored and the dialog stays open.
     */
    private fun onActionClicked(action: ExecutableAction, view: View?) {
        val host = this.getSchoolHost()
        if (host != null) {
            // The result string is the type name, a slash and ActionKeys.OK; with no tag the name
            // part reads null, and a tag that is no ActionType name makes valueOf throw.
            host.onActionComplete(action, Result("${this.actionType?.name}/${ActionKeys.OK}"))
            this.dismiss()
        }
    }

    // Read from the tag the dialog was shown with.
    private val actionType: ActionType?
        get() = this.getTag()?.let { ActionType.valueOf(it) }

    /**
     * Title and description fall back to string resources when the arguments or the field are
     * null. Action text stays null instead, and no click listener is built when the card has no
     * action.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialogTitle: String?
        var dialogDescription: CharSequence?
        var dialogActionText: CharSequence? = null
        val titleArguments = this.getNavigationArguments()
        if (titleArguments != null) {
            dialogTitle = titleArguments.titleText
            if (dialogTitle == null) {
                dialogTitle = this.getString(AuthStrings.signInSuggestionTitle)
            }
        } else {
            dialogTitle = this.getString(AuthStrings.signInSuggestionTitle)
        }
        val iconArguments = this.getNavigationArguments()
        val dialogIcon = if (iconArguments != null) {
            // Whenever arguments exist, titleDrawableRes is resolved to a drawable; without them
            // the icon is null.
            ContextCompat.getDrawable(this.requireContext(), iconArguments.titleDrawableRes)
        } else null
        val descriptionArguments = this.getNavigationArguments()
        if (descriptionArguments != null) {
            dialogDescription = descriptionArguments.descriptionText
            if (dialogDescription == null) {
                dialogDescription = this.getString(AuthStrings.signInSuggestionDescription)
            }
        } else {
            dialogDescription = this.getString(AuthStrings.signInSuggestionDescription)
        }
        val actionTextArguments = this.getNavigationArguments()
        if (actionTextArguments != null) {
            dialogActionText = actionTextArguments.actionText
        }
        val actionArguments = this.getNavigationArguments()
        val dialogAction = actionArguments?.action
        val dialogClickListener = if (dialogAction != null) {
            object : View.OnClickListener {
                public override fun onClick(view: View) {
                    this@DefaultSignInSuggestionDialogFragment.onActionClicked(dialogAction, view)
                }
            }
        }
        else null
        return InfoDialog(this.requireActivity(), CommonStyles.dialogTheme, dialogTitle, dialogIcon, dialogDescription, dialogActionText, dialogClickListener)
    }

    /**
     * API 33 and later use the typed getParcelable; older versions read an untyped Parcelable and
     * keep it only if it is an ActionCard. Either way a missing or foreign value gives null.
     */
    public fun getNavigationArguments(): ActionCard? {
        var navigationArguments: ActionCard?
        val arguments = this.getArguments()
        if (arguments != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                navigationArguments = arguments.getParcelable("navigationArguments", ActionCard::class.java)
            }
            else {
                val parcelable = arguments.getParcelable<Parcelable>("navigationArguments")
                navigationArguments = if (parcelable is ActionCard) parcelable else null
            }
        }
        else {
            navigationArguments = null
        }
        return navigationArguments
    }

    companion object {
        /**
         * Stores the card under the same key that getNavigationArguments reads back.
         */
        public fun newInstance(navigationArguments: ActionCard): DefaultSignInSuggestionDialogFragment {
            val fragment = DefaultSignInSuggestionDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable("navigationArguments", navigationArguments)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
