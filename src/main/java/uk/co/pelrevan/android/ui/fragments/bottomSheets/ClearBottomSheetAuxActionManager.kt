/*
 * Auxiliary action for a bottom sheet that, when run, reports a TransferRequest to the hosting
 * activity with a NoOpAction and the sheet's tag, then closes the sheet. The two list-taking
 * overloads do nothing. The object holds no state: it writes a single int to a Parcel and the
 * creator reads it back and discards it, so the round trip always gives a fresh, identical
 * instance.
 */
package uk.co.pelrevan.android.ui.fragments.bottomSheets

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.base2.SchoolView
import app.navigation4.StringIds
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.actions.NoOpAction
import uk.co.pelrevan.android.ui.bottomSheets.BottomSheetItem
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel
import uk.co.pelrevan.android.ui.fragments.SheetFragment
import uk.co.pelrevan.android.ui.fragments.SheetFragment.AuxAction
import uk.co.pelrevan.android.ui.fragments.requests.TransferRequest

@Keep
class ClearBottomSheetAuxActionManager : AuxAction {
	override fun getAuxButtonLabel(context: Context): String {
		return context.getString(StringIds.auxButtonLabel)
	}

	override fun performAuxAction(fragment: SheetFragment, list: List<BottomSheetItem>) {

	}


	override fun performAuxAction(fragment: SheetFragment) {
		// Without an activity nothing happens and the sheet stays open; with one, the cast to
		// SchoolView throws if the activity is of another type.
		if(fragment.activity != null){
			(fragment.activity as SchoolView).onActionComplete(TransferRequest(), Result("ASYNC/simple/ok").apply {
				data = Bundle().apply {
					putString(ActionType::class.java.name, fragment.tag)
					putParcelable(ExecutableAction::class.java.name, NoOpAction())
				}
			})
			// Dismisses only after the result has been delivered.
			fragment.dismiss()
		}
	}

	override fun performAdapterModelsAuxAction(fragment: SheetFragment, list: List<AdapterModel>) {

	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, i: Int) {
		// Writes a dummy int that createFromParcel reads back to keep reads and writes in step.
		out.writeInt(1)
	}

//	for framework
	class ParcelCreator : Parcelable.Creator<ClearBottomSheetAuxActionManager>{
		override fun createFromParcel(parcel: Parcel): ClearBottomSheetAuxActionManager{
			return ClearBottomSheetAuxActionManager().apply { parcel.readInt() }
		}

		override fun newArray(i: Int): Array<ClearBottomSheetAuxActionManager?> {
			return arrayOfNulls(i)
		}
	}

	companion object{
		@JvmField
		val CREATOR: Parcelable.Creator<ClearBottomSheetAuxActionManager> = ParcelCreator()
	}

}
