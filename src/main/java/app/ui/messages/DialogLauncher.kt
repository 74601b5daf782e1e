package app.ui.messages

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.base2.SchoolView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Adapter for showing DialogFragments and bottom sheets through the appcompat fragment manager.
 */
class DialogLauncher : DialogPresenter {
    /**
     * Returns true only when the dialog was handed to the fragment manager, so callers can tell
     * when it was skipped.
     */
    override fun showDialog(app: SchoolView, dialogFragment: DialogFragment, tag: String): Boolean {
        // A context that is not an AppCompatActivity has no support fragment manager, so nothing
        // is shown.
        val fm = (app.context as? AppCompatActivity)?.supportFragmentManager
        // Dialogs are not shown while the remote config overlay is present.
        return if (fm != null && fm.findFragmentByTag("REMOTE_CONFIG_OVERLAY") == null) {
            dialogFragment.show(fm, tag)
            true
        } else false
    }

    /**
     * Unlike showDialog, bottom sheets ignore the overlay check and report nothing when the
     * context lacks a fragment manager.
     */
    override fun showBottomSheet(app: SchoolView, bottomSheetFragment: BottomSheetDialogFragment, tag: String) {
        val fm = (app.context as? AppCompatActivity)?.supportFragmentManager
        if (fm != null) bottomSheetFragment.show(fm, tag)
    }
}
