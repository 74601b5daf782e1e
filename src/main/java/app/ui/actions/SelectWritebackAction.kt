/*
 * Supplies an auxiliary action for a SheetFragment that, when triggered, hands a navigation result
 * back through the hosting activity. Only the no-item performAuxAction does work, and the two
 * overloads that take item lists do nothing. The class carries no state, so parceling writes
 * nothing and the CREATOR builds a fresh instance from any parcel.
 */
package app.ui.actions

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.KudosLookup
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel
import uk.co.pelrevan.android.ui.bottomSheets.BottomSheetItem
import uk.co.pelrevan.android.ui.fragments.SheetFragment
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

class SelectWritebackAction() : SheetFragment.AuxAction {

    override fun describeContents(): Int {

        return 0

    }

    override fun getAuxButtonLabel(context: Context): String {

        return context.getString(StringIds.auxButtonLabel)

    }

    override fun performAdapterModelsAuxAction(fragment: SheetFragment, items: List<AdapterModel>?) {

        // DO NOTHING ... DOES NOT APPLY...

    }

    override fun performAuxAction(fragment: SheetFragment, items: List<BottomSheetItem>?) {

        // DO NOTHING ... DOES NOT APPLY...

    }

    override fun performAuxAction(fragment: SheetFragment) {

        if (fragment.activity != null) {

            val bundle = Bundle()
            // The result bundle is keyed by class names: the action type string goes under
            // ActionType's name, and a null KudosLookup goes under KudosLookup's name.
            bundle.putString(ActionType::class.java.name, "ALERT_SELECT_WRITEBACK_ACTIVITY")
            bundle.putParcelable(KudosLookup::class.java.name, null)

            // The result reaches the caller only if the activity is a SchoolView whose permissions
            // are non-null. In any other case the bundle is dropped without an error.
            val controller = (fragment.activity as? SchoolView)

            controller?.let {
                it.permissions?.let { navigator ->
                    val result = AppNavigationResult(true, bundle)
                    navigator.returnResult(result)
                }
            }

        }

    }

    /**
     * Nothing is written here, which matches the private constructor, since it reads nothing back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    private constructor(parcel: Parcel) : this() {

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SelectWritebackAction?> = object : Parcelable.Creator<SelectWritebackAction?> {
            override fun createFromParcel(source: Parcel): SelectWritebackAction? {
                return SelectWritebackAction(source)
            }

            override fun newArray(size: Int): Array<SelectWritebackAction?> {
                return arrayOfNulls(size)
            }
        }
    }

}
