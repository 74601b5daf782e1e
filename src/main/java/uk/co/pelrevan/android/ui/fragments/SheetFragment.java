/*
 * Describes a sheet fragment that can be dismissed and exposes its tag, its RecyclerView, its host
 * activity and an auxiliary action.
 */
package uk.co.pelrevan.android.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uk.co.pelrevan.android.ui.adapters.models.AdapterModel;
import uk.co.pelrevan.android.ui.bottomSheets.BottomSheetItem;

public interface SheetFragment {

    void dismiss();

    String getTag();

    RecyclerView getRecyclerView();

    AuxAction getAuxAction();

    Activity getActivity();

    /**
     * A Parcelable extra action tied to the sheet's auxiliary button. Its overloads receive the
     * sheet and, optionally, the current adapter models or bottom sheet items, and it supplies the
     * button label from a Context.
     */
    interface AuxAction extends Parcelable {
        void performAdapterModelsAuxAction(SheetFragment sheetFragment, List<? extends AdapterModel> models);

        void performAuxAction(SheetFragment sheetFragment, List<? extends BottomSheetItem> items);

        void performAuxAction(SheetFragment sheetFragment);

        String getAuxButtonLabel(Context context);
    }
}
