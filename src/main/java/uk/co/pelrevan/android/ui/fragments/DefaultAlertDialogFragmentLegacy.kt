/*
 * Builds an alert dialog with up to three buttons from the fragment's argument bundle. One of four
 * factory methods fills that bundle with either string resource ids or plain text. onCreateDialog
 * reads those keys back, prefers a non-zero resource id over text, and adds a button only when it
 * ends up with a label. A click builds a Result named from the fragment tag and the button's key,
 * and attaches the caller's transition bundle. It then hands that Result to the school host: to
 * onActionComplete when an action was stored for that button, otherwise to onSaveState through a
 * ResultHolder.
 */
package uk.co.pelrevan.android.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import fragmentargs.ActionKeys as ButtonKeys
import fragmentargs.HostFragment
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.actions.ResultHolder2 as ResultHolder

class DefaultAlertDialogFragmentLegacy:

    BaseAppDialogFragment(),

    HostFragment {

    /**
     * Each factory writes only the keys its variant needs. A key left out reads back as 0 or null
     * in onCreateDialog, so passing 0 for an id or null for a text leaves that title or button
     * out.
     */
    companion object Factory {
        /**
         * No actions are stored here, so every button click reaches the host through onSaveState
         * and never through onActionComplete.
         */
        fun createWithResIds(
            @StringRes titleStringId: Int,
            @StringRes messageStringId: Int,
            @StringRes positiveButtonStringId: Int,
            @StringRes neutralButtonStringId: Int,
            @StringRes negativeButtonStringId: Int,
            transitionPack: Bundle?,
        ): DefaultAlertDialogFragmentLegacy {
            return DefaultAlertDialogFragmentLegacy().apply {
                arguments = Bundle().apply {
                    putInt("titleStringId", titleStringId)
                    putInt("messageStringId", messageStringId)
                    putInt("positiveButtonStringId", positiveButtonStringId)
                    putInt("neutralButtonStringId", neutralButtonStringId)
                    putInt("negativeButtonStringId", negativeButtonStringId)
                    putBundle("transitionPack", transitionPack)
                }
            }
        }

        /**
         * Same as createWithResIds except that the message is literal text; a null messageText
         * ends up as setMessage(null).
         */
        fun createWithMessageTextAndResIds(
            @StringRes titleStringId: Int,
            messageText: String?,
            @StringRes positiveButtonStringId: Int,
            @StringRes neutralButtonStringId: Int,
            @StringRes negativeButtonStringId: Int,
            transitionPack: Bundle?,
        ): DefaultAlertDialogFragmentLegacy {
            return DefaultAlertDialogFragmentLegacy().apply {
                arguments = Bundle().apply {
                    putInt("titleStringId", titleStringId)
                    putString("messageText", messageText)
                    putInt("positiveButtonStringId", positiveButtonStringId)
                    putInt("neutralButtonStringId", neutralButtonStringId)
                    putInt("negativeButtonStringId", negativeButtonStringId)
                    putBundle("transitionPack", transitionPack)
                }
            }
        }

        /**
         * Neutral keys are never written, so the dialog has at most a positive and a negative
         * button. A null label drops that button, and its action is then never read.
         */
        fun createTwoButtons(
            titleText: String?,
            messageText: String?,
            positiveButtonText: String?,
            positiveButtonAction: ExecutableAction?,
            negativeButtonText: String?,
            negativeButtonAction: ExecutableAction?,
            transitionPack: Bundle?,
        ): DefaultAlertDialogFragmentLegacy {
            return DefaultAlertDialogFragmentLegacy().apply {
                arguments = Bundle().apply {
                    putString("titleText", titleText)
                    putString("messageText", messageText)
                    putString("positiveButtonText", positiveButtonText)
                    putParcelable("positiveButtonAction", positiveButtonAction)
                    putString("negativeButtonText", negativeButtonText)
                    putParcelable("negativeButtonAction", negativeButtonAction)
                    putBundle("transitionPack", transitionPack)
                }
            }
        }

        /**
         * Each action is stored as a Parcelable beside its label and is read back only when that
         * label is non-null.
         */
        fun createThreeButtons(
            titleText: String?,
            messageText: String?,
            positiveButtonText: String?,
            positiveButtonAction: ExecutableAction?,
            neutralButtonText: String?,
            neutralButtonAction: ExecutableAction?,
            negativeButtonText: String?,
            negativeButtonAction: ExecutableAction?,
            transitionPack: Bundle?,
        ): DefaultAlertDialogFragmentLegacy {
            return DefaultAlertDialogFragmentLegacy().apply {
                arguments = Bundle().apply {
                    putString("titleText", titleText)
                    putString("messageText", messageText)
                    putString("positiveButtonText", positiveButtonText)
                    putParcelable("positiveButtonAction", positiveButtonAction)
                    putString("neutralButtonText", neutralButtonText)
                    putParcelable("neutralButtonAction", neutralButtonAction)
                    putString("negativeButtonText", negativeButtonText)
                    putParcelable("negativeButtonAction", negativeButtonAction)
                    putBundle("transitionPack", transitionPack)
                }
            }
        }

        /**
         * For a fragment tagged "confirm", the Result is named "confirm/" followed by the OK key's
         * string form. Its data is the transitionPack bundle, or null when none was given. An
         * untagged fragment gives the prefix "null".
         */
        private fun onPositiveClick(
            fragment: DefaultAlertDialogFragmentLegacy,
            action: ExecutableAction?,
            dialog: DialogInterface,
            which: Int,
        ) {
            // Without a school host the click is dropped and no Result is produced.
            val callback = fragment.getSchoolHost() ?: return
            val result = Result("${fragment.tag}/${ButtonKeys.OK}")
            result.data = fragment.arguments?.getBundle("transitionPack")
            // A stored action receives the Result directly. Otherwise the Result is wrapped in a
            // ResultHolder and whatever toResult returns goes to onSaveState.
            if (action != null) {
                callback.onActionComplete(action, result)
            } else {
                val holder = ResultHolder()
                holder.setResult(result)
                callback.onSaveState(holder.toResult())
            }
        }

        /**
         * Same flow as onPositiveClick, except that the Result name ends with the NEUTRAL key.
         */
        private fun onNeutralClick(
            fragment: DefaultAlertDialogFragmentLegacy,
            action: ExecutableAction?,
            dialog: DialogInterface,
            which: Int,
        ) {
            val callback = fragment.getSchoolHost() ?: return
            val result = Result("${fragment.tag}/${ButtonKeys.NEUTRAL}")
            result.data = fragment.arguments?.getBundle("transitionPack")
            if (action != null) {
                callback.onActionComplete(action, result)
            } else {
                val holder = ResultHolder()
                holder.setResult(result)
                callback.onSaveState(holder.toResult())
            }
        }

        /**
         * Same flow as onPositiveClick, except that the Result name ends with the CANCEL key; the
         * three buttons' Results differ only in that suffix.
         */
        private fun onNegativeClick(
            fragment: DefaultAlertDialogFragmentLegacy,
            action: ExecutableAction?,
            dialog: DialogInterface,
            which: Int,
        ) {
            val callback = fragment.getSchoolHost() ?: return
            val result = Result("${fragment.tag}/${ButtonKeys.CANCEL}")
            result.data = fragment.arguments?.getBundle("transitionPack")
            if (action != null) {
                callback.onActionComplete(action, result)
            } else {
                val holder = ResultHolder()
                holder.setResult(result)
                callback.onSaveState(holder.toResult())
            }
        }
    }

    override fun allowsBackNavigation(): Boolean  {
        return false
    }

    fun refresh() {
    }

    fun reset() {
    }

    override fun requestFocus(): Boolean {
        return false
    }

    /**
     * Reads the argument bundle on each call. With no arguments, every id falls back to 0 and
     * every text to null, which gives a dialog with no title and no buttons.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        // Bundle.getInt returns 0 for a missing key and the elvis covers a null bundle, so 0 here
        // means no resource id was given.
        val titleStringId = arguments?.getInt("titleStringId") ?: 0
        val titleText = arguments?.getString("titleText")
        // A title resource id wins over title text when both are present; with neither, setTitle
        // is not called at all.
        when {
            titleStringId != 0 -> builder.setTitle(titleStringId)
            titleText != null -> builder.setTitle(titleText)
        }
        val messageStringId = arguments?.getInt("messageStringId") ?: 0
        val messageText = arguments?.getString("messageText")
        // Unlike the title, setMessage is always called, and it receives null when neither a
        // resource id nor text was stored.
        when {
            messageStringId != 0 -> builder.setMessage(messageStringId)
            else -> builder.setMessage(messageText)
        }
        val positiveButtonStringId = arguments?.getInt("positiveButtonStringId") ?: 0
        var positiveButtonText = arguments?.getString("positiveButtonText")
        // A non-zero resource id replaces any text label with the resolved string; otherwise the
        // stored text is used as given.
        when {
            positiveButtonStringId != 0 -> positiveButtonText = requireContext().getString(positiveButtonStringId)
            positiveButtonText == null -> positiveButtonText = null
        }
        // The button is added only when a label exists. Its action may still be null, which routes
        // the click to onSaveState.
        if (positiveButtonText != null) {
            val action = arguments?.getParcelable<ExecutableAction>("positiveButtonAction")
            builder.setPositiveButton(positiveButtonText) { dialog, which ->
                DefaultAlertDialogFragmentLegacy.onPositiveClick(this, action, dialog, which)
            }
        }
        val neutralButtonStringId = arguments?.getInt("neutralButtonStringId") ?: 0
        var neutralButtonText = arguments?.getString("neutralButtonText")
        when {
            neutralButtonStringId != 0 -> neutralButtonText = requireContext().getString(neutralButtonStringId)
            neutralButtonText == null -> neutralButtonText = null
        }
        if (neutralButtonText != null) {
            val action = arguments?.getParcelable<ExecutableAction>("neutralButtonAction")
            builder.setNeutralButton(neutralButtonText) { dialog, which ->
                DefaultAlertDialogFragmentLegacy.onNeutralClick(this, action, dialog, which)
            }
        }
        val negativeButtonStringId = arguments?.getInt("negativeButtonStringId") ?: 0
        var negativeButtonText = arguments?.getString("negativeButtonText")
        when {
            negativeButtonStringId != 0 -> negativeButtonText = requireContext().getString(negativeButtonStringId)
            negativeButtonText == null -> negativeButtonText = null
        }
        if (negativeButtonText != null) {
            val action = arguments?.getParcelable<ExecutableAction>("negativeButtonAction")
            builder.setNegativeButton(negativeButtonText) { dialog, which ->
                DefaultAlertDialogFragmentLegacy.onNegativeClick(this, action, dialog, which)
            }
        }
        return builder.create()
    }
}
