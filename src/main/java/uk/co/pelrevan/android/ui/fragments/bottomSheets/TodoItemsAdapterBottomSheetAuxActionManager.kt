/*
 * Auxiliary action for a bottom sheet that, when run, returns a positive AppNavigationResult
 * through the activity's permissions object. The result has the fixed action type
 * "ALERT_SELECT_TASK" and an explicitly null Assignment. The object holds no state, so it writes a
 * single dummy int to a Parcel, and the creator reads it back and ignores it. The list-taking
 * overloads do nothing, and the sheet is not dismissed.
 */
package uk.co.pelrevan.android.ui.fragments.bottomSheets

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.base2.SchoolView
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BottomSheetItem
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel
import uk.co.pelrevan.android.ui.fragments.SheetFragment
import uk.co.pelrevan.android.ui.fragments.SheetFragment.AuxAction
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

@Keep
class TodoItemsAdapterBottomSheetAuxActionManager : AuxAction {
	override fun getAuxButtonLabel(context: Context): String {
		return context.getString(StringIds.auxButtonLabel)
	}

	override fun performAuxAction(fragment: SheetFragment, list: List<BottomSheetItem>) {

	}


	override fun performAuxAction(fragment: SheetFragment) {
		val activity: Any? = fragment.activity
		// No result is sent when the activity is absent, is not a SchoolView, or has no
		// permissions object.
		if (activity is SchoolView) {
			activity.permissions?.returnResult(
				AppNavigationResult(true, Bundle().apply {
					putString(ActionType::class.java.name, "ALERT_SELECT_TASK")
					// The Assignment key is present but holds null, so a receiver that reads it
					// gets null rather than a missing entry.
					putParcelable(
						Assignment::class.java.name,
						null
					)
				})
			)
		}
	}

	override fun performAdapterModelsAuxAction(fragment: SheetFragment, list: List<AdapterModel>) {

	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, i: Int) {
		// Dummy value that keeps the Parcel non-empty; createFromParcel consumes it with readInt.
		out.writeInt(1)
	}

	//	for framework
	class ParcelCreator : Parcelable.Creator<TodoItemsAdapterBottomSheetAuxActionManager>{
		override fun createFromParcel(parcel: Parcel): TodoItemsAdapterBottomSheetAuxActionManager{
			// The read value is discarded, since every instance is identical.
			return TodoItemsAdapterBottomSheetAuxActionManager().apply { parcel.readInt() }
		}

		override fun newArray(i: Int): Array<TodoItemsAdapterBottomSheetAuxActionManager?> {
			return arrayOfNulls(i)
		}
	}

	companion object{
		@JvmField
		val CREATOR: Parcelable.Creator<TodoItemsAdapterBottomSheetAuxActionManager> = ParcelCreator()
	}
}
