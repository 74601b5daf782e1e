/*
 * Contract for showing bottom sheets and dialog fragments on a SchoolView under a tag.
 */
package app.ui.messages;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.base2.SchoolView;

public interface DialogPresenter {
    void showBottomSheet(SchoolView schoolView, BottomSheetDialogFragment bottomSheetDialogFragment, String tag);

    /**
     * Unlike showBottomSheet, this reports a boolean outcome for the request.
     */
    boolean showDialog(SchoolView schoolView, DialogFragment dialogFragment, String tag);
}
